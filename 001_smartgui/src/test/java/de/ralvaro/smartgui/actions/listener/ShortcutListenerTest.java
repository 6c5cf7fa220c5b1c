package de.ralvaro.smartgui.actions.listener;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import de.ralvaro.smartgui.beans.Action;
import de.ralvaro.smartgui.beans.GraphElement;
import de.ralvaro.smartgui.beans.Project;
import de.ralvaro.smartgui.beans.Scene;

class ShortcutListenerTest {

    private final AtomicInteger executed = new AtomicInteger();

    private final JLabel sceneLabel = new JLabel();

    /** Observed only: counts its runs. */
    private class CountingAction extends Action {
        public Action copy() {
            return this;
        }

        public void execute() {
            executed.incrementAndGet();
        }
    }

    /** Types Ctrl+F1 into the label and returns the number of runs once they had time to happen. */
    private int typeShortcutAndCount(int expected) throws Exception {
        for (int id : new int[] { KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED }) {
            for (int keyCode : new int[] { KeyEvent.VK_CONTROL, KeyEvent.VK_F1 }) {
                EventQueue.invokeAndWait(() -> sceneLabel.dispatchEvent(new KeyEvent(sceneLabel, id,
                        System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED)));
            }
        }
        for (int i = 0; i < 50 && executed.get() < expected; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(200);
        EventQueue.invokeAndWait(() -> { });
        return executed.get();
    }

    // Same steps as SmartGUI.runKeyboardListener (switchToGuard) and stopKeyboardListener (switchToEditor)
    @SuppressWarnings("removal")
    private static void runKeyboardListener(ShortcutListener ls) {
        ls.useHook();
        if (ls.getState() == Thread.State.RUNNABLE) {
            ls.resume();
        } else {
            ls.init();
            ls.start();
        }
    }

    @SuppressWarnings("removal")
    private static void stopKeyboardListener(ShortcutListener ls) {
        ls.stopHook();
        ls.suspend();
    }

    /** Ctrl+F1 runs the element's default action in guard mode only, also after a second switch. */
    @Test
    void aShortcutRunsItsElementInGuardModeOnly() throws Exception {
        GraphElement element = new GraphElement();
        element.setCodes(new ArrayList<Integer>(Arrays.asList(KeyEvent.VK_CONTROL, KeyEvent.VK_F1)));
        Action action = new CountingAction();
        action.setDefaultAction(true);
        element.addAction(action);
        Scene scene = new Scene();
        scene.addGraphElement(element);
        Project project = new Project();
        project.addScene(scene);

        ShortcutListener ls = ShortcutListener.getInstance();
        ls.setAction(element); // as Scene.load does in editor mode
        assertEquals(0, typeShortcutAndCount(1));

        ls.loadShortcuts(project);
        runKeyboardListener(ls);
        assertEquals(1, typeShortcutAndCount(1));

        stopKeyboardListener(ls);
        assertEquals(1, typeShortcutAndCount(2));

        runKeyboardListener(ls);
        assertEquals(2, typeShortcutAndCount(2));
    }
}
