/*
 * Reduces the path given as the first argument to a base name, finds a matching dark color scheme
 * JSON in a fixed cache directory, and writes chosen colors from it into a fixed color.ini.
 * Control runs straight through main and stops early with a message if no scheme file matches.
 */
package com.syvebex;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.Scanner;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

public class Main {
    public static void main(String[] args) throws Exception {
        // Needs at least one argument; with none, this throws ArrayIndexOutOfBoundsException.
        String fileName = args[0];
        System.out.println("Using colors from file " + args[0]);
        // A Scanner built from a String reads the string itself, not a file. Keeping the last
        // "/"-separated token leaves the final path segment, so "themes/a.b.json" gives
        // "a.b.json".
        Scanner chopper = new Scanner(fileName);
        chopper.useDelimiter("/");
        while (chopper.hasNext()) {
            fileName = chopper.next();
        }
        // Keeps only the text before the first dot, so "a.b.json" gives "a"; a name with no dot
        // stays whole.
        fileName = fileName.substring(0, fileName.contains(".") ? fileName.indexOf('.') : fileName.length());
        System.out.println("Filename: " + fileName);
        File dir = new File("/Users/someuser/.cache/wal/schemes/");
        File pywal = null;
        // listFiles returns null when the directory is missing or unreadable, and requireNonNull
        // turns that into a NullPointerException. The first name containing both the base name and
        // "dark" wins, so listing order decides among several matches.
        for (File currFile : Objects.requireNonNull(dir.listFiles())) {
            if (currFile.getName().contains(fileName) && currFile.getName().contains("dark")) {
                // Only this File's name is used later, because the read below joins that name to
                // the absolute directory path.
                pywal = new File("~/.cache/wal/schemes/" + currFile.getName());
                break;
            }
        }

        if (pywal == null) {
            System.out.println("Pywal file not found, exiting");
            return;
        }
        System.out.println("Pywal isn't null");
        System.out.println("Pywal file: " + pywal.getName());

        String jsonTxt;
        // Try-with-resources closes the stream even when reading throws.
        try (InputStream is = new FileInputStream("/Users/someuser/.cache/wal/schemes/" + pywal.getName())) {
            jsonTxt = IOUtils.toString(is, StandardCharsets.UTF_8);
        }
        JSONObject scheme = new JSONObject(jsonTxt);
        // getJSONObject and getString throw JSONException when a key is absent or has another
        // type.
        JSONObject special = scheme.getJSONObject("special");
        JSONObject colors = scheme.getJSONObject("colors");

        // Creates the file or truncates an existing one before writing.
        PrintWriter pw = new PrintWriter("/Users/someuser/spicetify_data/Themes/wal/color.ini", "UTF-8");
        System.out.println("Writing to file /Users/someuser/spicetify_data/Themes/wal/color.ini");
        pw.println("[Base]" +
                "\n");

        // substring(1) drops the first character, so "#1a2b3c" is written as "1a2b3c".
        pw.println("main_fg =                               " + special.getString("foreground").substring(1));
        pw.println("secondary_fg =                          " + special.getString("foreground").substring(1));
        pw.println("main_bg =                               " + special.getString("background").substring(1));
        pw.println("sidebar_and_player_bg =                 " + special.getString("background").substring(1));
        pw.println("indicator_fg_and_button_bg =            " + colors.getString("color1").substring(1));
        pw.println("slider_bg =                             " + colors.getString("color1").substring(1));
        pw.println("sidebar_indicator_and_hover_button_bg = " + colors.getString("color1").substring(1));
        pw.println("selected_button =                       " + colors.getString("color1").substring(1));
        pw.println("miscellaneous_bg =                      " + colors.getString("color1").substring(1));
        pw.println("miscellaneous_hover_bg =                " + colors.getString("color1").substring(1));
        pw.println("pressing_fg =                           " + colors.getString("color2").substring(1));
        pw.println("scrollbar_fg_and_selected_row_bg =      " + colors.getString("color2").substring(1));
        pw.println("pressing_button_fg =                    " + colors.getString("color3").substring(1));
        pw.println("pressing_button_bg =                    " + colors.getString("color4").substring(1));
        pw.println("cover_overlay_and_shadow =              " + "000000"); //black
        pw.println("preserve_1 =                            " + "FFFFFF"); //white
        // Closing flushes the buffered lines to disk.
        pw.close();
    }
}
