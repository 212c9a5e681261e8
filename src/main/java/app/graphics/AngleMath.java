/*
 * Static float helpers for 2D geometry on vectors packed into one long by FloatPairs.pack and read
 * back with OffsetMath. offsetByAngle combines fromAngle with OffsetMath.times and plus to place a
 * point at a distance and angle from a center.
 */
package app.graphics;

import pairs.FloatPairs;

public abstract class AngleMath { 
private static final long zero = FloatPairs.pack(0.0f, 0.0f);

    private static final float pi = 3.1415927f;

    private static final float twoPi = 6.2831855f;

    public static final long fromAngle(float radians) {
        double angle = (double) radians;
        return FloatPairs.pack((float) Math.cos(angle), (float) Math.sin(angle));
    }

    public static final long normalize(float x, float y) {
        float length = distance(x, y);
        // The negated test also rejects NaN, because NaN fails every comparison. For (3, 4) the
        // length is 5 and the result is (0.6, 0.8).
        if (!(length > 0.0f)) {
            throw new IllegalArgumentException("Required distance greater than zero");
        }
        return FloatPairs.pack(x / length, y / length);
    }

    public static final float distance(float x, float y) {
        return (float) Math.sqrt((x * x) + (y * y));
    }

    public static final float getPi() {
        return pi;
    }

    public static final float lerpFloat(float start, float stop, float fraction) {
        // Example: start 2, stop 6 and fraction 0.25 give 1.5 + 1.5 = 3. Fractions outside 0..1
        // extrapolate.
        return (start * (1 - fraction)) + (stop * fraction);
    }

    public static final long offsetByAngle(float length, float radians, long center) {
        // Example: length 2, radians 0 and center (1, 1) give (1, 1) + (2, 0) = (3, 1).
        return OffsetMath.plus(OffsetMath.times(fromAngle(radians), length), center);
    }


    public static final long rotate90(long vector) {
        // Swaps the axes and negates the new x, so (0, 1) becomes (-1, 0).
        return FloatPairs.pack(-OffsetMath.getY(vector), OffsetMath.getX(vector));
    }

    public static final float square(float value) {
        return value * value;
    }

    // Bit 4 of flags marks that the center argument was left out
    public static long offsetByAngleDefault(float length, float degrees, long center, int flags, Object obj) {
        if ((flags & 4) != 0) {
            // zero is (0, 0), so the offset is then measured from the origin. The degrees value
            // goes unchanged to offsetByAngle's radians parameter.
            center = zero;
        }
        return offsetByAngle(length, degrees, center);
    }
}
