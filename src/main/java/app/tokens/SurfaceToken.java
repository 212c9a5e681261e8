/*
 * Stateless singleton that is both a token kind and a token marker.
 */
package app.tokens;

public final class SurfaceToken implements TokenKind, TokenMarker {
   public static final SurfaceToken INSTANCE = new SurfaceToken();

   private SurfaceToken() {
   }
}
