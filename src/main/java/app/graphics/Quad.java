package app.graphics;

/**
 * A four-cornered shape: its corners as x,y pairs in order, eight floats.
 */
public final class Quad {
    private final float[] points;

    public Quad(float[] points) {
        this.points = points;
    }
}
