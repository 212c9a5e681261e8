package app.tokens;

/**
 * What a design style applies to (ContainerToken, SurfaceToken).
 */
public interface TokenKind {
}
