package com.ihsanbal.logging;

abstract class c_2 {
    /**
     * Returns true if the string is null or 0-length.
     *
     * @param str the string to be examined
     * @return true if str is null or zero length
     */
    static boolean a(CharSequence str) {
        // Short-circuits, so length() is never called on null.
        return str == null || str.length() == 0;
    }
}
