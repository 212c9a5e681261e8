package pairs;

/**
 * Two floats packed into one long: the first in the high 32 bits, the second in the low 32 bits
 * (the layout OffsetMath reads them back from).
 */
public final class FloatPairs {
    private FloatPairs() {
    }

    public static long pack(float first, float second) {
        return ((long) Float.floatToRawIntBits(first) << 32) | (Float.floatToRawIntBits(second) & 0xFFFFFFFFL);
    }
}
