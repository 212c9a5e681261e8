/*
 * Writes messages through java.util.logging and can prefix the logger name with one of two markers
 * that alternate between calls.
 */
package com.ihsanbal.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Log printer
 */

abstract class a_2 {

    private static String[] a = {". ", " ."};
    private static int b = 0;

    private static String a(String message, boolean alternatePrefix) {
        if (alternatePrefix) {
            // b flips between 0 and 1 and is shared by all calls: the first prefixed call gets "
            // .", the next ". ", and so on.
            b = (b + 1) % 2;
            message = a[b] + message;
        }
        return message;
    }

    static void b(int type, String tag, String msg, boolean withAlternatePrefixes) {

        String prefixedTag = a(tag, withAlternatePrefixes);

        Logger logger = Logger.getLogger(withAlternatePrefixes ? prefixedTag : tag);
        // 4 is the info priority; every other type is logged as a warning
        Level level = type == 4 ? Level.INFO : Level.WARNING;
        logger.log(level, msg);
    }
}
