package app.tokens;

/**
 * A mark a design style can carry (SurfaceToken).
 */
public interface TokenMarker {
}
