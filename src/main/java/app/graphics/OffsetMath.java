/*
 * Static arithmetic on 2D vectors packed into a long, with x in the high 32 bits and y in the low
 * 32 bits as float bit patterns. Each operation unpacks with getX and getY, computes in float and
 * repacks with FloatPairs.pack.
 */
package app.graphics;

import pairs.FloatPairs;

public abstract class OffsetMath { 
public static final boolean isCounterClockwise(long first, long second) {
        // Sign of the 2D cross product. First (1, 0) and second (0, 1) give 1 > 0, so the result
        // is true; parallel vectors give 0 and return false.
        return (getX(first) * getY(second)) - (getY(first) * getX(second)) > 0.0f;
    }

    public static final long divide(long vector, float divisor) {
        // A zero divisor throws nothing; float division yields infinities or NaN.
        return FloatPairs.pack(getX(vector) / divisor, getY(vector) / divisor);
    }

    public static final float dotWith(long vector, float x, float y) {
        return (getX(vector) * x) + (getY(vector) * y);
    }

    public static final float dot(long first, long second) {
        return (getX(first) * getX(second)) + (getY(first) * getY(second));
    }

    public static final long direction(long vector) {
        float length = getLength(vector);
        // A NaN length also fails this test and reaches the exception. (3, 4) has length 5 and
        // returns (0.6, 0.8).
        if (length > 0.0f) {
            return divide(vector, length);
        }
        throw new IllegalArgumentException("Can't get the direction of a 0-length vector");
    }

    public static final float getLength(long vector) {
        return (float) Math.sqrt((getX(vector) * getX(vector)) + (getY(vector) * getY(vector)));
    }

    // x is stored in the high 32 bits of the packed value
    public static final float getX(long vector) {
        // The int cast keeps only the shifted-down high word, so sign extension from the shift has
        // no effect.
        return Float.intBitsToFloat((int) (vector >> 32));
    }

    // y is stored in the low 32 bits of the packed value
    public static final float getY(long vector) {
        return Float.intBitsToFloat((int) (vector & 4294967295L));
    }

    public static final long lerp(long start, long stop, float fraction) {
        return FloatPairs.pack(AngleMath.lerpFloat(getX(start), getX(stop), fraction), AngleMath.lerpFloat(getY(start), getY(stop), fraction));
    }

    public static final long minus(long first, long second) {
        return FloatPairs.pack(getX(first) - getX(second), getY(first) - getY(second));
    }

    public static final long plus(long first, long second) {
        return FloatPairs.pack(getX(first) + getX(second), getY(first) + getY(second));
    }

    public static final long times(long vector, float factor) {
        return FloatPairs.pack(getX(vector) * factor, getY(vector) * factor);
    }
}
