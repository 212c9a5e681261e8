/*
 * Holds two constant sample strings: ten H characters, and two such lines joined by a newline.
 */
package ui.core;

import kotlin.text.StringsKt;

public abstract class Newlines { 
private static final String sampleLine = StringsKt.repeat("H", 10);

    /**
     * Must stay below sampleLine, whose value it reads.
     */
    private static final String sampleDoubleLine = (sampleLine + "\n" + sampleLine);

    public static final String getSampleDoubleLine() {
        return sampleDoubleLine;
    }

    public static final String getSampleLine() {
        return sampleLine;
    }
}
