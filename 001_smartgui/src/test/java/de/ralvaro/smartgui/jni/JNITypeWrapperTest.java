/*
 * Builds an idl procedure in XML with one parameter per TYPES entry, and reads it with initLoad.
 * It then sets editor text as the property sheet would, saves the procedure into a new document
 * and loads it back from the saved element. Last, it compares type, display name, shown text and
 * typed value of each parameter. TYPES, EDITED and the shown array are matched by index.
 */
package de.ralvaro.smartgui.jni;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ralvaro.smartgui.jni.beans.JNIProcedureData;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The parameters of an idl procedure, edited as the property sheet hands the editors' text over,
 * are saved with a project and load back with the same values.
 */
class JNITypeWrapperTest {

    /**
     * Type 8 appears twice, at indices 6 and 7, so a set and an unset value of the same type both
     * travel through save and load.
     */
    private static final int[] TYPES = {0, 1, 3, 4, 6, 7, 8, 8, 9, 10, 11, 13, 14, 15, 16};

    /** Editor text per parameter; null leaves the idl's value (the second date stays unset). */
    private static final String[] EDITED = {"true", "42", "7", "5", "8589934592", "-3", "1700000000000", null,
            "text", "rec", "track", "preset", "/tmp/a.txt", null, "secret"};

    @Test
    void everyTypeSavesAndLoadsBack() throws Exception {
        StringBuilder idl = new StringBuilder("<procedure name='Show' entryPoint='show'><parameters>");
        for (int i = 0; i < TYPES.length; i++) {
            // The id equals the index, so getParameter(i) finds it; only type 15 (index 13) has an
            // idl value, and since EDITED[13] is null, "Central PView" is what shows after
            // loading.
            idl.append("<parameter id='" + i + "' type='" + TYPES[i] + "' displayName='p" + i + "'"
                    + (TYPES[i] == 15 ? " value='Central PView'/>" : "/>"));
        }
        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        Document idlDocument = builder.parse(new InputSource(new StringReader(idl + "</parameters></procedure>")));
        JNIProcedureData procedure = new JNIProcedureData();
        procedure.initLoad(idlDocument.getDocumentElement());
        procedure.setLibraryDisplayName("Demo");
        for (int i = 0; i < EDITED.length; i++) {
            if (EDITED[i] != null) {
                procedure.getParameter(i).setValue(EDITED[i]);
            }
        }
        // Text that is no number leaves the number as it was.
        procedure.getParameter(1).setValue("4x");

        Document document = builder.newDocument();
        Element eProcedure = document.createElement("procedure");
        document.appendChild(eProcedure);
        procedure.save(document, eProcedure);
        NodeList saved = document.getElementsByTagName("parameter");
        // One saved parameter element per type, the unset one included.
        assertEquals(TYPES.length, saved.getLength());
        // The split is shown one-based and stored zero-based; an unset date is stored as "".
        assertEquals("4", ((Element) saved.item(3)).getAttribute("value"));
        assertTrue(((Element) saved.item(7)).hasAttribute("value"));
        assertEquals("", ((Element) saved.item(7)).getAttribute("value"));

        JNIProcedureData loaded = new JNIProcedureData();
        loaded.load(eProcedure, true);
        // Index 6 is null: the date's text is not compared, only its long value below; index 3
        // shows "5" again, one-based.
        String[] shown = {"true", "42", "7", "5", "8589934592", "-3", null, "", "text", "rec", "track", "preset",
                "/tmp/a.txt", "Central PView", "secret"};
        for (int i = 0; i < TYPES.length; i++) {
            JNITypeWrapper wrapper = loaded.getParameter(i);
            assertEquals(TYPES[i], wrapper.getType());
            assertEquals("p" + i, wrapper.getDisplayName());
            if (shown[i] != null) {
                assertEquals(shown[i], wrapper.toString(), "p" + i);
            }
        }
        assertTrue(loaded.getParameter(0).isBoolTypeValue());
        // The stored zero-based 4 is the int value, while toString showed the typed 5.
        assertEquals(4, loaded.getParameter(3).getIntTypeValue());
        assertEquals(8589934592L, loaded.getParameter(4).getLongTypeValue());
        assertEquals(1700000000000L, loaded.getParameter(6).getLongTypeValue());
        assertEquals("", loaded.getParameter(7).getStringTypeValue());
    }
}
