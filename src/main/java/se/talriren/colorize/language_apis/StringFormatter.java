package se.talriren.colorize.language_apis;

import java.text.Normalizer;

/**
 * Text helpers for the word lists.
 */
public class StringFormatter {

    /**
     * The line is already decoded from UTF-8 by its reader; this gives it with its letters
     * composed (NFC), so a letter and its mark read as the one letter the tiles show.
     */
    public static String convertUTF8ToString(String line) {
        // A decomposed Å (A plus a combining ring) becomes one character, so equals and length
        // match a typed Å: one letter, not two.
        return Normalizer.normalize(line, Normalizer.Form.NFC);
    }
}
