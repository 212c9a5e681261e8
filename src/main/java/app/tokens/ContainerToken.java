/*
 * Stateless singleton token kind; use INSTANCE, since the constructor is private.
 */
package app.tokens;

public final class ContainerToken implements TokenKind {
   public static final ContainerToken INSTANCE = new ContainerToken();

   private ContainerToken() {
   }
}
