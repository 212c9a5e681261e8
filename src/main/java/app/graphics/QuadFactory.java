/*
 * Packs the four corner points, in argument order, into one eight-float x,y array for a new Quad.
 */
package app.graphics;

public abstract class QuadFactory {
    public static final Quad createQuad(float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3) {
        return new Quad(new float[]{x0, y0, x1, y1, x2, y2, x3, y3});
    }
}
