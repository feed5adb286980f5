/*
 * Checks a file name's extension against a list of endings.
 */
package com.calvovan.education.utils;

import java.util.Locale;

public class MIMETypeUtils {

    /**
     * True when fileName ends with one of endings, ignoring case.
     */
    public static boolean checkFileEnd(String fileName, String[] endings) {
        if (fileName == null || endings == null) {
            return false;
        }
        // Lower-casing both sides with Locale.ROOT makes "Notes.PDF" match ".pdf" whatever the
        // device language.
        String name = fileName.toLowerCase(Locale.ROOT);
        for (String ending : endings) {
            if (ending != null && name.endsWith(ending.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }
}
