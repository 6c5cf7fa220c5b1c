/*
 * Checked exception carrying an optional message and no state beyond Exception.
 */
package de.ralvaro.smartgui.exceptions;

public class KeyCodesAmbiguousException extends Exception {
    public KeyCodesAmbiguousException() {
        super();
    }

    public KeyCodesAmbiguousException(String message) {
        super(message);
    }

}
