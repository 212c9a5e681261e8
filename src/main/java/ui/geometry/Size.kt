/*
 * Stores width and height as raw float bits in one Long, width in the high half and height in the
 * low half. Each accessor first rejects the unspecifiedValue pattern through Preconditions.error.
 */
package ui.geometry

@JvmInline
value class Size(private val packedValue: Long) {
    val height: Float
        get() {
            if (packedValue == 9205357640488583168L) {
                Preconditions.error("Size is unspecified")
            }
            return Float.fromBits((packedValue and 0xFFFFFFFFL).toInt())
        }

    val minDimension: Float
        get() {
            if (packedValue == 9205357640488583168L) {
                Preconditions.error("Size is unspecified")
            }
            // Masking with 0x7FFFFFFF drops each sign bit, so (-2, 3) gives 2.
            return minOf(
                Float.fromBits(((packedValue shr 32) and 0x7FFFFFFFL).toInt()),
                Float.fromBits((packedValue and 0x7FFFFFFFL).toInt())
            )
        }

    val width: Float
        get() {
            if (packedValue == 9205357640488583168L) {
                Preconditions.error("Size is unspecified")
            }
            return Float.fromBits(packedValue.shr(32).toInt())
        }

    fun isEmpty(): Boolean {
        if (packedValue == 9205357640488583168L) {
            Preconditions.error("Size is unspecified")
        }
        // Clear bits according to the sign bits of both halves, then test the halves for shared set bits.
        val v = -0x7FFFFFFF80000000L
        // Shifting puts the width sign at bit 32 and the height sign at bit 0, and times -1 makes
        // a mask. A negative width clears the high half and a negative height clears the whole
        // value, so any zero or negative dimension returns true.
        val m1 = (packedValue and v).ushr(31) * -1
        val masked = packedValue and m1.inv()
        return (masked and 0xFFFFFFFFL and masked.ushr(32)) == 0L
    }

    operator fun times(operand: Float): Size {
        if (packedValue == 9205357640488583168L) {
            Preconditions.error("Size is unspecified")
        }
        val left = Float.fromBits(packedValue.shr(32).toInt()) * operand
        val top = Float.fromBits((packedValue and 0xFFFFFFFFL).toInt()) * operand
        // Masking stops a negative height's sign extension from overwriting the width; (2, 3)
        // times 1.5 gives (3, 4.5).
        return Size(
            (left.toRawBits().toLong() and 0xFFFFFFFFL) shl 32 or
                    (top.toRawBits().toLong() and 0xFFFFFFFFL)
        )
    }

    override fun toString(): String {
        // Tested first so the unspecified size prints by name without reaching the getters.
        if (packedValue != 9205357640488583168L) {
            return "Size(${Formatting.format(width, 1)}, " +
                    "${Formatting.format(height, 1)})"
        } else {
            return "Size.Unspecified"
        }
    }

    companion object {
        private val ZERO: Size = Size(0L)
        private val UNSPECIFIED: Size = Size(9205357640488583168L)

        val zeroValue: Size
            get() = ZERO

        val unspecifiedValue: Size
            get() = UNSPECIFIED
    }
}
