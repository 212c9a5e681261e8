/*
 * Holds the app's named text styles as one immutable value, with equality, hashing and text output
 * written by hand over every constructor field. Equality and hashing cover the same fields in the
 * same order, so schemes built from equal styles compare equal and hash alike; a new field must be
 * added to all three overrides.
 */
package theme

import androidx.compose.ui.text.TextStyle

/**
 * Every style is a read-only val, so a scheme never changes after it is built.
 */
class TypographyScheme(
    val h1: TextStyle,
    val h2: TextStyle,
    val h3: TextStyle,
    val h4: TextStyle,
    val h5: TextStyle,
    val subtitle1: TextStyle,
    val subtitle2: TextStyle,
    val subtitle3: TextStyle,
    val body1: TextStyle,
    val body2: TextStyle,
    val button: TextStyle,
    val label1: TextStyle,
    val label2: TextStyle,
    val caption: TextStyle,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null or non-TypographyScheme argument is never equal; the is-check also smart-casts
        // other below.
        val equal = if (other !is TypographyScheme) {
            false
        } else {
            val that: TypographyScheme = other
            // Each pair of styles is compared with TextStyle's own equals, stopping at the first
            // mismatch.
            h1 == that.h1 &&
                    h2 == that.h2 &&
                    h3 == that.h3 &&
                    h4 == that.h4 &&
                    h5 == that.h5 &&
                    subtitle1 == that.subtitle1 &&
                    subtitle2 == that.subtitle2 &&
                    subtitle3 == that.subtitle3 &&
                    body1 == that.body1 &&
                    body2 == that.body2 &&
                    button == that.button &&
                    label1 == that.label1 &&
                    label2 == that.label2 &&
                    caption == that.caption
        }
        return equal
    }

    override fun hashCode(): Int {
        // Multiplies the running total by 31 before adding each style's hash, so for h1 hashing to
        // 2 and h2 to 5 the result after two steps is 2 * 31 + 5 = 67; overflow wraps silently.
        var result = h1.hashCode()
        result = result * 31 + h2.hashCode()
        result = result * 31 + h3.hashCode()
        result = result * 31 + h4.hashCode()
        result = result * 31 + h5.hashCode()
        result = result * 31 + subtitle1.hashCode()
        result = result * 31 + subtitle2.hashCode()
        result = result * 31 + subtitle3.hashCode()
        result = result * 31 + body1.hashCode()
        result = result * 31 + body2.hashCode()
        result = result * 31 + button.hashCode()
        result = result * 31 + label1.hashCode()
        result = result * 31 + label2.hashCode()
        result = result * 31 + caption.hashCode()
        return result
    }

    override fun toString(): String {
        // The printed label reads AppTypography rather than the class name, followed by each style
        // as name=value.
        return "AppTypography(h1=$h1, " +
                "h2=$h2, " +
                "h3=$h3, " +
                "h4=$h4, " +
                "h5=$h5, " +
                "subtitle1=$subtitle1, " +
                "subtitle2=$subtitle2, " +
                "subtitle3=$subtitle3, " +
                "body1=$body1, " +
                "body2=$body2, " +
                "button=$button, " +
                "label1=$label1, " +
                "label2=$label2, " +
                "caption=$caption" +
                ")"
    }
}
