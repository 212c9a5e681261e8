package app.tokens;

import java.util.Set;

/**
 * One design style of DesignTokens: the token kinds it applies to, the markers it carries (none
 * when null) and whether it is on (unset when null).
 */
public final class TokenStyle {
   private final Set<? extends TokenKind> kinds;

   private final Set<? extends TokenMarker> markers;

   private final Boolean enabled;

   public TokenStyle(Set<? extends TokenKind> kinds, Set<? extends TokenMarker> markers, Boolean enabled) {
      this.kinds = kinds;
      this.markers = markers;
      this.enabled = enabled;
   }

   public Set<? extends TokenKind> getKinds() {
      return kinds;
   }

   public Set<? extends TokenMarker> getMarkers() {
      return markers;
   }

   public Boolean getEnabled() {
      return enabled;
   }
}
