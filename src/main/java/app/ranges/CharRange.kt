/*
 * Is the step-1 char range, exposing first and last as start and endInclusive. All empty ranges
 * (first > last) are equal and hash to -1, so 'b'..'a' equals 'z'..'y'.
 */
package app.ranges

public class CharRange(start: Char, endInclusive: Char): CharProgression(start, endInclusive, 1), ClosedRange<Char> {
  override val start: Char get() = first
  override val endInclusive: Char get() = last

  override fun equals(other: Any?): Boolean {
    return other is CharRange && (isEmpty() && other.isEmpty() ||
      first == other.first && last == other.last)
  }

  override fun hashCode(): Int {
    return if (isEmpty()) -1 else 31 * first.hashCode() + last.hashCode()
  }

  override fun contains(value: Char): Boolean = first <= value && value <= last

  override fun isEmpty(): Boolean = first > last

  override fun toString(): String = "$first..$last"

  public companion object {
    /** An empty range of values of type Char. */
    private val EMPTY: CharRange = CharRange('\u0001', '\u0000')
  }
}
