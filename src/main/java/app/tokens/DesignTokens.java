/*
 * Keeps a fixed catalogue of shared TokenStyle instances, each built once when the class is first
 * initialized and handed out by its own static getter. Every style takes a set holding zero or one
 * token singleton, then either such a set or null, then true, false or null. The class is abstract
 * and has only static members, so callers use it as a namespace, and each getter returns the same
 * object on every call.
 */
package app.tokens;

import kotlin.collections.SetsKt;

public abstract class DesignTokens {
   /**
    * alpha, kilo, mike and victor take identical arguments: two empty sets and true. emptySet
    * returns the Kotlin standard library's shared read-only empty set, and setOf with one argument
    * returns a read-only single-element set, so no style's sets can be added to.
    */
   private static final TokenStyle alpha = new TokenStyle(SetsKt.emptySet(), SetsKt.emptySet(), true);
   /**
    * bravo and delta take identical arguments yet are separate objects, so a reference comparison
    * tells them apart. Reading SurfaceToken.INSTANCE here first initializes SurfaceToken, so its
    * INSTANCE field is set before this style is built.
    */
   private static final TokenStyle bravo = new TokenStyle(SetsKt.emptySet(), SetsKt.setOf(SurfaceToken.INSTANCE), true);
   /**
    * charlie, echo, quebec, sierra and alphaAlt all put the Surface singleton set in both
    * positions, followed by true.
    */
   private static final TokenStyle charlie = new TokenStyle(SetsKt.setOf(SurfaceToken.INSTANCE), SetsKt.setOf(SurfaceToken.INSTANCE), true);
   private static final TokenStyle delta = new TokenStyle(SetsKt.emptySet(), SetsKt.setOf(SurfaceToken.INSTANCE), true);
   private static final TokenStyle echo = new TokenStyle(SetsKt.setOf(SurfaceToken.INSTANCE), SetsKt.setOf(SurfaceToken.INSTANCE), true);
   /**
    * Ten styles, foxtrot among them, take (SetsKt.emptySet(), null, null); changing one leaves the others
    * as they are.
    */
   private static final TokenStyle foxtrot = new TokenStyle(SetsKt.emptySet(), null, null);
   private static final TokenStyle golf = new TokenStyle(SetsKt.emptySet(), null, null);
   private static final TokenStyle hotel = new TokenStyle(SetsKt.emptySet(), null, null);
   /**
    * india and lima are the only styles whose first set holds ContainerToken.INSTANCE.
    */
   private static final TokenStyle india = new TokenStyle(SetsKt.setOf(ContainerToken.INSTANCE), null, null);
   private static final TokenStyle juliet = new TokenStyle(SetsKt.emptySet(), null, null);
   private static final TokenStyle kilo = new TokenStyle(SetsKt.emptySet(), SetsKt.emptySet(), true);
   private static final TokenStyle lima = new TokenStyle(SetsKt.setOf(ContainerToken.INSTANCE), null, null);
   private static final TokenStyle mike = new TokenStyle(SetsKt.emptySet(), SetsKt.emptySet(), true);
   private static final TokenStyle november = new TokenStyle(SetsKt.emptySet(), null, null);
   private static final TokenStyle oscar = new TokenStyle(SetsKt.emptySet(), null, null);
   private static final TokenStyle papa = new TokenStyle(SetsKt.emptySet(), null, null);
   private static final TokenStyle quebec = new TokenStyle(SetsKt.setOf(SurfaceToken.INSTANCE), SetsKt.setOf(SurfaceToken.INSTANCE), true);
   private static final TokenStyle romeo = new TokenStyle(SetsKt.emptySet(), null, null);
   private static final TokenStyle sierra = new TokenStyle(SetsKt.setOf(SurfaceToken.INSTANCE), SetsKt.setOf(SurfaceToken.INSTANCE), true);
   private static final TokenStyle tango = new TokenStyle(SetsKt.emptySet(), null, null);
   private static final TokenStyle uniform = new TokenStyle(SetsKt.emptySet(), null, null);
   private static final TokenStyle victor = new TokenStyle(SetsKt.emptySet(), SetsKt.emptySet(), true);
   /**
    * whiskey, xray, yankee and zulu are the only styles with false as the third argument; of
    * these, only zulu has the Surface set first.
    */
   private static final TokenStyle whiskey = new TokenStyle(SetsKt.emptySet(), null, false);
   private static final TokenStyle xray = new TokenStyle(SetsKt.emptySet(), null, false);
   private static final TokenStyle yankee = new TokenStyle(SetsKt.emptySet(), null, false);
   private static final TokenStyle zulu = new TokenStyle(SetsKt.setOf(SurfaceToken.INSTANCE), null, false);
   private static final TokenStyle alphaAlt = new TokenStyle(SetsKt.setOf(SurfaceToken.INSTANCE), SetsKt.setOf(SurfaceToken.INSTANCE), true);
   /**
    * bravoAlt is the only style with the Surface set first and null in both later positions.
    */
   private static final TokenStyle bravoAlt = new TokenStyle(SetsKt.setOf(SurfaceToken.INSTANCE), null, null);

   /**
    * The getters are listed in a different order from the fields; each one only returns its field,
    * so reordering either list changes nothing.
    */
   public static final TokenStyle getTango() {
      return tango;
   }

   public static final TokenStyle getRomeo() {
      return romeo;
   }

   public static final TokenStyle getLima() {
      return lima;
   }

   public static final TokenStyle getIndia() {
      return india;
   }

   public static final TokenStyle getYankee() {
      return yankee;
   }

   public static final TokenStyle getOscar() {
      return oscar;
   }

   public static final TokenStyle getNovember() {
      return november;
   }

   public static final TokenStyle getQuebec() {
      return quebec;
   }

   public static final TokenStyle getBravo() {
      return bravo;
   }

   public static final TokenStyle getUniform() {
      return uniform;
   }

   public static final TokenStyle getAlphaAlt() {
      return alphaAlt;
   }

   public static final TokenStyle getAlpha() {
      return alpha;
   }

   public static final TokenStyle getVictor() {
      return victor;
   }

   public static final TokenStyle getFoxtrot() {
      return foxtrot;
   }

   public static final TokenStyle getXray() {
      return xray;
   }

   public static final TokenStyle getHotel() {
      return hotel;
   }

   public static final TokenStyle getWhiskey() {
      return whiskey;
   }

   public static final TokenStyle getDelta() {
      return delta;
   }

   public static final TokenStyle getJuliet() {
      return juliet;
   }

   public static final TokenStyle getBravoAlt() {
      return bravoAlt;
   }

   public static final TokenStyle getPapa() {
      return papa;
   }

   public static final TokenStyle getZulu() {
      return zulu;
   }

   public static final TokenStyle getGolf() {
      return golf;
   }

   public static final TokenStyle getKilo() {
      return kilo;
   }

   public static final TokenStyle getMike() {
      return mike;
   }

   public static final TokenStyle getEcho() {
      return echo;
   }

   public static final TokenStyle getCharlie() {
      return charlie;
   }

   public static final TokenStyle getSierra() {
      return sierra;
   }
}
