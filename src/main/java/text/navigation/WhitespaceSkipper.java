/*
 * SegmentFinder over a WordIterator that drops boundaries touching whitespace. Each method keeps
 * stepping the iterator until a start boundary sits on a non-whitespace character or an end
 * boundary follows one. It returns -1 once the iterator runs out.
 */
package text.navigation;

import androidx.compose.ui.text.android.selection.SegmentFinder;
import androidx.compose.ui.text.android.selection.WordIterator;

public final class WhitespaceSkipper implements SegmentFinder {
    private final CharSequence text;

    private final WordIterator iterator;

    public WhitespaceSkipper(CharSequence text, WordIterator delegate) {
        this.text = text;
        this.iterator = delegate;
    }

    @Override
    public int nextStartBoundary(int offset) {
        do {
            offset = this.iterator.nextBoundary(offset);
            // A start at the text length has no character to start, so it counts as no boundary;
            // this also keeps charAt in range.
            if (offset == -1 || offset == this.text.length()) {
                return -1;
            }
        } while (Character.isWhitespace(this.text.charAt(offset)));
        return offset;
    }

    @Override
    public int previousEndBoundary(int offset) {
        do {
            offset = this.iterator.prevBoundary(offset);
            // An end at 0 has no preceding character, so it is rejected, which also keeps
            // charAt(offset - 1) in range.
            if (offset == -1 || offset == 0) {
                return -1;
            }
        } while (Character.isWhitespace(this.text.charAt(offset - 1)));
        return offset;
    }

    @Override
    public int previousStartBoundary(int offset) {
        do {
            offset = this.iterator.prevBoundary(offset);
            if (offset == -1) {
                return -1;
            }
        } while (Character.isWhitespace(this.text.charAt(offset)));
        return offset;
    }

    @Override
    public int nextEndBoundary(int offset) {
        do {
            offset = this.iterator.nextBoundary(offset);
            if (offset == -1) {
                return -1;
            }
        } while (Character.isWhitespace(this.text.charAt(offset - 1)));
        return offset;
    }
}
