/*
 * Starts the program with a scene holding one element whose shortcut is Ctrl+F1 and whose default
 * action only counts its runs. It types the shortcut into a label while switching between editor
 * and guard modes, and compares the counter. The counter is never reset during the test, so each
 * expected count includes the earlier runs. SmartGUIStart.reset after each test clears the program
 * state for the next test.
 */
package de.ralvaro.smartgui.actions.listener;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.ralvaro.smartgui.SmartGUI;
import de.ralvaro.smartgui.SmartGUIStart;
import de.ralvaro.smartgui.beans.Action;
import de.ralvaro.smartgui.beans.GraphElement;
import de.ralvaro.smartgui.beans.Scene;

class ShortcutListenerTest {

    /**
     * Shared by every typing in the test; incremented by CountingAction.execute, from whatever
     * thread runs the action.
     */
    private final AtomicInteger executed = new AtomicInteger();

    private final JLabel sceneLabel = new JLabel();

    /** Observed only: counts its runs. */
    private class CountingAction extends Action {
        /**
         * Returns the same instance, so a copied action still counts into the same counter.
         */
        public Action copy() {
            return this;
        }

        public void execute() {
            executed.incrementAndGet();
        }
    }

    /** Types Ctrl+F1 into the label and returns the number of runs once they had time to happen. */
    private int typeShortcutAndCount(int expected) throws Exception {
        // Sends presses of Ctrl then F1, then releases of Ctrl then F1, each waiting until the
        // label has handled it.
        for (int id : new int[] { KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED }) {
            for (int keyCode : new int[] { KeyEvent.VK_CONTROL, KeyEvent.VK_F1 }) {
                EventQueue.invokeAndWait(() -> sceneLabel.dispatchEvent(new KeyEvent(sceneLabel, id,
                        System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED)));
            }
        }
        // Waits up to 50 × 20 ms = 1 s for the count to reach the expected value, then 200 ms more
        // and an empty event-thread turn, so a late or extra run is also counted and shows up as a
        // wrong count.
        for (int i = 0; i < 50 && executed.get() < expected; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(200);
        EventQueue.invokeAndWait(() -> { });
        return executed.get();
    }

    @AfterEach
    void reset() throws Exception {
        SmartGUIStart.reset();
    }

    /**
     * Ctrl+F1 runs the element's default action in guard mode only, also after a second switch
     * of the program's view.
     */
    @Test
    void aShortcutRunsItsElementInGuardModeOnly(@TempDir Path dir) throws Exception {
        SmartGUIStart.program();
        SmartGUIStart.newProject("Keys");
        Scene scene = SmartGUIStart.newScene("Hall", SmartGUIStart.image(dir.resolve("hall.png").toFile(), 400, 300));
        GraphElement element = new GraphElement();
        element.setCodes(new ArrayList<Integer>(Arrays.asList(KeyEvent.VK_CONTROL, KeyEvent.VK_F1)));
        Action action = new CountingAction();
        action.setDefaultAction(true);
        element.addAction(action);
        scene.addGraphElement(element);

        ShortcutListener.getInstance().setAction(element); // as Scene.load does in editor mode
        // Editor mode: the expected value 1 only bounds the wait, and the assertion requires that
        // no run happened.
        assertEquals(0, typeShortcutAndCount(1));

        SmartGUIStart.chooseMode(SmartGUI.MODE_GUARD);
        assertEquals(1, typeShortcutAndCount(1));

        SmartGUIStart.chooseMode(SmartGUI.MODE_EDIT);
        // Back in editor mode, waiting for 2 lets an unwanted run appear; the count must stay 1.
        assertEquals(1, typeShortcutAndCount(2));

        SmartGUIStart.chooseMode(SmartGUI.MODE_GUARD);
        assertEquals(2, typeShortcutAndCount(2));
    }
}
