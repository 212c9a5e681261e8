/*
 * Finds the next or previous cursor stop with a WordIterator. It stops at the edge of punctuation
 * when the neighbouring boundary touches punctuation, and at word edges otherwise.
 */
package text.navigation;

import androidx.compose.ui.text.android.selection.WordIterator;

public abstract class TextNavigation {
    public static final int findNextBoundary(WordIterator iterator, int offset) {
        int boundary;
        if (iterator.isAfterPunctuation(iterator.nextBoundary(offset))) {
            boundary = iterator.getPunctuationEnd(offset);
        } else {
            boundary = iterator.getNextWordEndOnTwoWordBoundary(offset);
        }
        // -1 means no boundary was found, so the cursor stays at offset.
        if (boundary == -1) {
            return offset;
        }
        return boundary;
    }

    public static final int findPreviousBoundary(WordIterator iterator, int offset) {
        int boundary;
        if (iterator.isOnPunctuation(iterator.prevBoundary(offset))) {
            boundary = iterator.getPunctuationBeginning(offset);
        } else {
            boundary = iterator.getPrevWordBeginningOnTwoWordsBoundary(offset);
        }
        // Same fallback as in findNextBoundary.
        if (boundary == -1) {
            return offset;
        }
        return boundary;
    }
}
