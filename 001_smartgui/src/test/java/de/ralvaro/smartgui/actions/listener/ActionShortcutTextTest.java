/*
 * Drives an ActionShortcutText shown in a frame with synthetic key events sent on the event
 * thread, then checks the key codes it records and the text it shows. The codes form a shortcut
 * while keys are held, are replaced by the next key once all are released, and are cleared by
 * backspace.
 */
package de.ralvaro.smartgui.actions.listener;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.util.Arrays;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

class ActionShortcutTextTest {

    private static void key(ActionShortcutText field, int id, int keyCode) throws Exception {
        // invokeAndWait returns only after the field has handled the event, so each assertion sees
        // the state left by all earlier keys.
        EventQueue.invokeAndWait(() -> field.dispatchEvent(
                new KeyEvent(field, id, System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED)));
    }

    /** Keys pressed together make the shortcut; the next key after all are released starts anew. */
    @Test
    void theFieldRecordsTheKeysPressedTogether() throws Exception {
        ActionShortcutText field = new ActionShortcutText();
        JFrame frame = new JFrame();
        EventQueue.invokeAndWait(() -> { frame.add(field); frame.pack(); frame.setVisible(true); });
        try {
            key(field, KeyEvent.KEY_PRESSED, KeyEvent.VK_CONTROL);
            key(field, KeyEvent.KEY_PRESSED, KeyEvent.VK_F1);
            // A second press of F1 without a release, as key repeat sends, is still recorded once
            // in the expected list.
            key(field, KeyEvent.KEY_PRESSED, KeyEvent.VK_F1);
            key(field, KeyEvent.KEY_RELEASED, KeyEvent.VK_F1);
            key(field, KeyEvent.KEY_RELEASED, KeyEvent.VK_CONTROL);
            assertEquals(Arrays.asList(KeyEvent.VK_CONTROL, KeyEvent.VK_F1), field.getCodes());
            assertEquals(KeyEvent.getKeyText(KeyEvent.VK_CONTROL) + " + " + KeyEvent.getKeyText(KeyEvent.VK_F1),
                    field.getText());

            // Both keys are released, so A starts a new shortcut that replaces Ctrl+F1 instead of
            // being appended to it.
            key(field, KeyEvent.KEY_PRESSED, KeyEvent.VK_A);
            key(field, KeyEvent.KEY_RELEASED, KeyEvent.VK_A);
            assertEquals(Arrays.asList(KeyEvent.VK_A), field.getCodes());

            // Backspace clears both the text and the codes on its press alone, with no release
            // sent.
            key(field, KeyEvent.KEY_PRESSED, KeyEvent.VK_BACK_SPACE);
            assertEquals("", field.getText());
            assertEquals(0, field.getCodes().size());
        } finally {
            EventQueue.invokeAndWait(frame::dispose);
        }
    }
}
