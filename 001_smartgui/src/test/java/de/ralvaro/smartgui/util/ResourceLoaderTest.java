/*
 * Reads the main source text for every literal id passed to loadString, loadIcon, loadIconName or
 * loadSchema, and for every loadString result used directly as a String.format template. Each id
 * is then resolved. Strings must exist in German and in English, with a placeholder only where
 * they serve as templates. Icons must have a positive size, and schemas must load. Ids built at
 * run time are not found by the scan, except the two splash names added by hand.
 */
package de.ralvaro.smartgui.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.Icon;

import org.junit.jupiter.api.Test;

/**
 * Every id the sources ask ResourceLoader for resolves. Runs with the program folder (app/) as
 * working directory, where the icon and schema paths of resource-files.properties point.
 */
class ResourceLoaderTest {

    /**
     * Group 1 is the kind and group 2 the id; for example .loadString("lblCancel") gives
     * {"String", "lblCancel"}. Only a literal of word characters straight after the parenthesis
     * matches.
     */
    private static final Pattern CALL = Pattern.compile("\\.load(String|Icon|IconName|Schema)\\(\\s*\"(\\w+)\"");

    /**
     * Matches a loadString call passed as the first argument of String.format, with a comma after
     * it.
     */
    private static final Pattern FORMAT = Pattern
            .compile("String\\.format\\(\\s*ResourceLoader\\s*\\.getInstance\\(\\)\\s*\\.loadString\\(\\s*\"(\\w+)\"\\s*\\)\\s*,");

    /** Kind of call and id of every literal lookup in the main sources. */
    private static List<String[]> calls() throws IOException {
        String code;
        // A relative path, valid only with app/ as working directory.
        try (Stream<Path> files = Files.walk(Paths.get("../src/main/java"))) {
            // All files are joined into one string; ISO-8859-1 maps every byte to a character, so
            // no file fails to decode.
            code = files.filter(p -> p.toString().endsWith(".java")).map(ResourceLoaderTest::read)
                    .collect(Collectors.joining());
        }
        List<String[]> calls = new ArrayList<String[]>();
        Matcher m = CALL.matcher(code);
        while (m.find()) {
            calls.add(new String[] {m.group(1), m.group(2)});
        }
        Matcher f = FORMAT.matcher(code);
        while (f.find()) {
            calls.add(new String[] {"Format", f.group(1)});
        }
        // StartupIntroductionFrame picks one of the splash images by a variable.
        calls.add(new String[] {"Icon", "splashSmartGUI"});
        calls.add(new String[] {"Icon", "splashSmartGUIEditor"});
        return calls;
    }

    private static String read(Path file) {
        try {
            return new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1);
        } catch (IOException e) {
            // Unchecked, because the stream's map lambda cannot throw IOException.
            throw new IllegalStateException(e);
        }
    }

    @Test
    void everyMessageResolvesInGermanAndEnglish() throws IOException {
        List<String[]> calls = calls();
        Set<String> formatIds = new HashSet<String>();
        for (String[] call : calls) {
            // Template ids are gathered first, so each string check below knows whether its text
            // is formatted.
            if (call[0].equals("Format")) {
                formatIds.add(call[1]);
            }
        }
        ResourceLoader loader = ResourceLoader.getInstance();
        Set<String> cancelTexts = new HashSet<String>();
        // English last, so later tests find the default language again.
        for (int language : new int[] {ResourceLoader.GER, ResourceLoader.ENG}) {
            loader.setLanguage(language);
            // One cancel text per language; two different texts prove the language switch took
            // effect.
            cancelTexts.add(loader.loadString("lblCancel"));
            for (String[] call : calls) {
                if (call[0].equals("String")) {
                    String text = loader.loadString(call[1]);
                    // "STRING_NOT_FOUND" is what loadString returns for an id it lacks.
                    assertNotEquals("STRING_NOT_FOUND", text, call[1]);
                    if (formatIds.contains(call[1])) {
                        // A template must consume its argument: "%s" turns into text holding
                        // "ARG", while text without a placeholder would not.
                        assertTrue(String.format(text, "ARG").contains("ARG"), call[1]);
                    } else {
                        // Text that is never formatted may not contain a percent sign.
                        assertFalse(text.contains("%"), call[1]);
                    }
                }
            }
        }
        assertEquals(2, cancelTexts.size(), "German and English texts differ");
    }

    @Test
    void everyIconIsAnImageAndEverySchemaCompiles() throws Exception {
        ResourceLoader loader = ResourceLoader.getInstance();
        for (String[] call : calls()) {
            // Both Icon and IconName ids pass through loadIcon.
            if (call[0].startsWith("Icon")) {
                Icon icon = loader.loadIcon(call[1]);
                assertTrue(icon.getIconWidth() > 0 && icon.getIconHeight() > 0, call[1]);
            } else if (call[0].equals("Schema")) {
                assertNotNull(loader.loadSchema(call[1]), call[1]);
            }
        }
    }
}
