/*
 * Is the step-1 Int range: it passes its bounds to Navigator and exposes first and last as start
 * and endInclusive. Empty ranges (first > last) all equal EMPTY and hash to -1, while 2..5 hashes
 * to 31 * 2 + 5 = 67.
 */
package app.ranges

public class IntRange(start: Int, endInclusive: Int): Navigator(start, endInclusive, 1),
  ClosedRange<Int> {

  public override val start: Int
    get() = first

  public override val endInclusive: Int
    get() = last

  public override fun equals(other: Any?): Boolean {
    return other is IntRange && (isEmpty() && other.isEmpty() ||
      first == other.first && last == other.last)
  }

  public override fun hashCode(): Int {
    return if (isEmpty()) -1 else 31 * first + last
  }

  public override fun isEmpty(): Boolean = first > last

  public override fun toString(): String = "$first..$last"

  public companion object {
    /** An empty range of values of type Int. */
    public val EMPTY: IntRange = IntRange(1, 0)
  }
}
