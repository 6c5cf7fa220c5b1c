/*
 * Colors the text of list entries holding JNILibrary values, choosing gray, black or white from
 * the library's default flag, the selection and whether its id marks it unavailable.
 */
package de.ralvaro.smartgui.test;

import de.ralvaro.smartgui.jni.JNIGenericSDKConnector;
import de.ralvaro.smartgui.jni.beans.JNILibrary;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class SDKListCellRenderer extends DefaultListCellRenderer {

    /**
     * Erzeugt eine neue Instanz von <code>SDKListCellRenderer</code>
     */
    public SDKListCellRenderer() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList
     * , java.lang.Object, int, boolean, boolean)
     */
    @Override
    public Component getListCellRendererComponent(final JList list, final Object value, final int index,
            final boolean isSelected, final boolean cellHasFocus) {

        // Lets the superclass set text, background and selection colors first; only the foreground
        // is replaced below.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        // Assumes every list value is a JNILibrary; any other type throws ClassCastException here.
        JNILibrary currentLibrary = (JNILibrary) value;

        if (currentLibrary != null) {
            Color colorText = Color.GRAY;
            if (!currentLibrary.isDefault()) {
                colorText = Color.BLACK;
            }
            // Later checks override earlier ones: default libraries start gray and others black,
            // selection turns either white, and an invalid id forces gray even when selected.
            if (isSelected) {
                colorText = Color.WHITE;
            }
            // Nicht verfuegbare Bibliothek immer grau darstellen
            if (currentLibrary.getId() == JNIGenericSDKConnector.INVALID_LIBRARY_ID) {
                colorText = Color.GRAY;
            }
            setForeground(colorText);
        }
        return this;
    }
}
