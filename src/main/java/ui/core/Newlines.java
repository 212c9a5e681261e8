package ui.core;

import kotlin.text.t_2;

public abstract class Newlines { 
private static final String sampleLine = t_2.F("H", 10);

    /**
     * Two copies of the sample line joined by one newline, giving a two-line sample.
     */
    private static final String sampleDoubleLine = (sampleLine + "\n" + sampleLine);

    public static final String getSampleDoubleLine() {
        return sampleDoubleLine;
    }

    public static final String getSampleLine() {
        return sampleLine;
    }
}
