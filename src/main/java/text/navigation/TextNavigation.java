package text.navigation;

public abstract class TextNavigation {
    public static final int findNextBoundary(WordIterator iterator, int offset) {
        int boundary;
        // The character class after offset picks the rule: punctuation runs stop at the
        // punctuation end, otherwise at the word end.
        if (iterator.isAfterPunctuation(iterator.following(offset))) {
            boundary = iterator.getPunctuationEnd(offset);
        } else {
            boundary = iterator.getWordEnd(offset);
        }
        // -1 means no boundary, so the offset comes back unchanged.
        if (boundary == -1) {
            return offset;
        }
        return boundary;
    }

    public static final int findPreviousBoundary(WordIterator iterator, int offset) {
        int boundary;
        if (iterator.isOnPunctuation(iterator.preceding(offset))) {
            boundary = iterator.getPunctuationStart(offset);
        } else {
            boundary = iterator.getWordStart(offset);
        }
        if (boundary == -1) {
            return offset;
        }
        return boundary;
    }
}
