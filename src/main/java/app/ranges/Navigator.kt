package app.ranges

import app.internal.getProgressionLastElement

/**
 * A progression of Int values from [first] to [last] by step, the base of this package's IntRange.
 */
public open class Navigator
internal constructor(
    start: Int,
    endInclusive: Int,
    private val step: Int) : Iterable<Int> {

  init {
    if (step == 0) throw IllegalArgumentException("Step must be non-zero.")
    if (step == Int.MIN_VALUE) throw IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.")
  }

  public val first: Int = start

  public val last: Int = getProgressionLastElement(start, endInclusive, step)

  override fun iterator(): IntIterator = kotlin.ranges.IntProgression.fromClosedRange(first, last, step).iterator()
}
