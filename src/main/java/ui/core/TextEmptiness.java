/*
 * isEmpty returns whether any link annotation falls between 0 and the text's length.
 */
package ui.core;

import androidx.compose.ui.text.AnnotatedString;

public abstract class TextEmptiness {
    public static final boolean isEmpty(AnnotatedString text) {
        return text.hasLinkAnnotations(0, text.length());
    }
}
