/*
 * Holds int attribute identifiers as public constants so they can be looked up by name. All but
 * coordinatorLayoutStyle have initializers that are constant expressions.
 */
package app.resources2;

public abstract class AttributeIds {
   public static final int alpha = 2130903093;

   /**
    * Declared without an initializer and set in the static block, so it is not a constant
    * variable. Readers get its value once the class initializes, and it cannot appear as a switch
    * case label.
    */
   public static final int coordinatorLayoutStyle;

   public static final int font = 2130903608;

   public static final int fontProviderAuthority = 2130903610;

   public static final int fontProviderCerts = 2130903611;

   public static final int fontProviderFetchStrategy = 2130903613;

   public static final int fontProviderFetchTimeout = 2130903614;

   public static final int fontProviderPackage = 2130903615;

   public static final int fontProviderQuery = 2130903616;

   public static final int fontStyle = 2130903618;

   public static final int fontVariationSettings = 2130903619;

   public static final int fontWeight = 2130903620;

   public static final int keylines = 2130903734;

   public static final int layout_anchor = 2130903751;

   public static final int layout_anchorGravity = 2130903752;

   public static final int layout_behavior = 2130903753;

   public static final int layout_dodgeInsetEdges = 2130903802;

   public static final int layout_insetEdge = 2130903812;

   public static final int layout_keyline = 2130903813;

   public static final int statusBarBackground = 2130904199;

   public static final int ttcIndex = 2130904411;

   static {
      // This is the single assignment a blank final requires; without it the class does not
      // compile.
      coordinatorLayoutStyle = 2130903406;
   }
}
