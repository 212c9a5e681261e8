/*
 * Yields char codes from first, adding step each time, and stops once it has yielded last's code;
 * a step pointing away from last, as 'c' to 'a' with step 1, yields nothing.
 */
package app.ranges

class CharProgressionIterator(first: Char, last: Char, private val step: Int): CharIterator() {
  private val finalElement: Int = last.toInt()
  private var hasNext: Boolean = if (step > 0) first <= last else first >= last
  private var next = if (hasNext) first.toInt() else finalElement

  override fun hasNext(): Boolean = hasNext

  override fun nextChar(): Char {
    val value = next
    if (value == finalElement) {
      if (!hasNext) throw NoSuchElementException()
      hasNext = false
    }
    else {
      next += step
    }
    return value.toChar()
  }
}
