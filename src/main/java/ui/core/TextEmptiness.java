package ui.core;

import richtext.AnnotatedText;

public abstract class TextEmptiness {
    public static final boolean isEmpty(AnnotatedText text) {
        // The range checked always covers the full text, from 0 to length().
        return text.hasAnnotations(0, text.length());
    }
}
