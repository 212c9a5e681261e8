/*
 * Holds a stepped run of chars from first toward endInclusive and rejects a step of zero or
 * Int.MIN_VALUE. It computes last once from the char codes and hands first, last and step to
 * CharProgressionIterator.
 */
package app.ranges

import app.internal.getProgressionLastElement

public abstract class CharProgression
internal constructor(
    public val first: Char,
    endInclusive: Char,
    private val step: Int): Iterable<Char> {

  init {
    if (step == 0) {
      throw IllegalArgumentException("Step must be non-zero.")
    }
    if (step == Int.MIN_VALUE) {
      throw IllegalArgumentException(
        "Step must be greater than Int.MIN_VALUE to avoid overflow on negation.")
    }
  }

  // The last element actually reached when stepping from first towards endInclusive.
  public val last: Char = getProgressionLastElement(first.toInt(), endInclusive.toInt(), step).toChar()

  override fun iterator(): CharIterator {
    return CharProgressionIterator(first, last, step)
  }

  public companion object
}
