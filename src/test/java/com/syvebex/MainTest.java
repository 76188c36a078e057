/*
 * Tests that Main, given a wallpaper path as its only argument, reads a scheme JSON from a fixed
 * schemes folder and writes color.ini under a fixed theme folder. Each test writes a scheme
 * through writeScheme, calls Main.main, then checks the written file or the console. The shared
 * scheme field links writeScheme to the cleanup that deletes it.
 */
package com.syvebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MainTest {
    private static final Path SCHEMES = Paths.get("/Users/someuser/.cache/wal/schemes");
    private static final Path COLOR_INI = Paths.get("/Users/someuser/spicetify_data/Themes/wal/color.ini");
    /**
     * Set by writeScheme so that removeWritten can delete the file; it stays null when a test
     * writes no scheme.
     */
    private Path scheme;

    @Before
    public void makeFolders() throws Exception {
        Files.createDirectories(SCHEMES);
        Files.createDirectories(COLOR_INI.getParent());
        // Clears output left by an earlier run, so assertions only see what this test writes; the
        // missing-scheme test depends on the file being absent.
        Files.deleteIfExists(COLOR_INI);
    }

    @After
    public void removeWritten() throws Exception {
        if (scheme != null) {
            Files.deleteIfExists(scheme);
        }
        Files.deleteIfExists(COLOR_INI);
    }

    private void writeScheme(String baseName) throws Exception {
        // Both wallpaper paths used here, with and without a dot, are expected to resolve to this
        // one name pattern, e.g. "_pics_syvebexTestNoDot_jpg_dark_None_None.json".
        scheme = Files.writeString(SCHEMES.resolve("_pics_" + baseName + "_jpg_dark_None_None.json"),
                "{\"special\": {\"foreground\": \"#f0f0f0\", \"background\": \"#101010\"},"
                        + " \"colors\": {\"color1\": \"#aa0001\", \"color2\": \"#aa0002\","
                        + " \"color3\": \"#aa0003\", \"color4\": \"#aa0004\"}}");
    }

    @Test
    public void dottedWallpaperGivesColorsFromItsScheme() throws Exception {
        writeScheme("syvebexTestDotted");
        Main.main(new String[] {"/pics/syvebexTestDotted.old.jpg"});
        List<String> lines = Files.readAllLines(COLOR_INI);
        assertEquals("[Base]", lines.get(0));
        assertEquals("", lines.get(1));
        assertEquals("main_fg =                               f0f0f0", lines.get(2));
        // Only some lines are checked; the unchecked indices lie between them, and the size check
        // below fixes the total at 18.
        assertEquals("main_bg =                               101010", lines.get(4));
        assertEquals("indicator_fg_and_button_bg =            aa0001", lines.get(6));
        assertEquals("scrollbar_fg_and_selected_row_bg =      aa0002", lines.get(13));
        assertEquals("pressing_button_fg =                    aa0003", lines.get(14));
        assertEquals("pressing_button_bg =                    aa0004", lines.get(15));
        assertEquals("preserve_1 =                            FFFFFF", lines.get(17));
        assertEquals(18, lines.size());
        // Reads Linux's /proc/self/fd, so this check needs that platform; it fails if any open
        // descriptor still resolves to the scheme file.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertFalse("scheme file left open", fd.getCanonicalPath().equals(scheme.toString()));
        }
    }

    @Test
    public void wallpaperWithoutDotFindsItsScheme() throws Exception {
        writeScheme("syvebexTestNoDot");
        Main.main(new String[] {"/pics/syvebexTestNoDot"});
        assertEquals("main_fg =                               f0f0f0", Files.readAllLines(COLOR_INI).get(2));
    }

    @Test
    public void wallpaperWithoutSchemeWritesNothing() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            Main.main(new String[] {"/pics/syvebexTestMissing.jpg"});
        } finally {
            System.setOut(stdout);
        }
        assertTrue(out.toString().contains("Pywal file not found, exiting"));
        assertFalse(Files.exists(COLOR_INI));
    }
}
