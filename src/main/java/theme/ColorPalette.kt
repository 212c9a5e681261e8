/*
 * Holds the app's fixed set of named colors as one immutable value, with equality, hashing and
 * text output written by hand over every constructor field. Equality and hashing read the same
 * fields in the same order, so two palettes built from the same colors compare equal and hash
 * alike. Any field added to the constructor has to be added to equals, hashCode and toString too,
 * or palettes that differ only in that field will compare equal.
 */
package theme

import androidx.compose.ui.graphics.Color

/**
 * All fields are read-only vals, so a palette never changes after construction and a different
 * color set means building a new instance.
 */
class ColorPalette(
    val primary: Color,
    val secondary: Color,
    val negative: Color,
    val negativeDark: Color,
    val negativeLight: Color,
    val negativeExtraLight: Color,
    val positive: Color,
    val positiveDark: Color,
    val positiveLight: Color,
    val positiveExtraLight: Color,
    val warning: Color,
    val warningDark: Color,
    val warningLight: Color,
    val warningExtraLight: Color,
    val frozen: Color,
    val frozenDark: Color,
    val frozenLight: Color,
    val frozenExtraLight: Color,
    val text: Color,
    val textLight: Color,
    val white: Color,
    val grayOne: Color,
    val grayTwo: Color,
    val grayThree: Color,
    val grayFour: Color,
    val grayFive: Color,
    val graySix: Color,
) {

    /**
     * The identity check returns at once when both references point to the same object, which
     * skips all the field comparisons.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Any argument that is not a ColorPalette, null included, yields false, and the is-check
        // smart-casts other for the branch below.
        val equal = if (other !is ColorPalette) {
            false
        } else {
            val that: ColorPalette = other
            // The && chain stops at the first color that differs, so palettes with different
            // primary colors are rejected after one comparison.
            primary == that.primary &&
                    secondary == that.secondary &&
                    negative == that.negative &&
                    negativeDark == that.negativeDark &&
                    negativeLight == that.negativeLight &&
                    negativeExtraLight == that.negativeExtraLight &&
                    positive == that.positive &&
                    positiveDark == that.positiveDark &&
                    positiveLight == that.positiveLight &&
                    positiveExtraLight == that.positiveExtraLight &&
                    warning == that.warning &&
                    warningDark == that.warningDark &&
                    warningLight == that.warningLight &&
                    warningExtraLight == that.warningExtraLight &&
                    frozen == that.frozen &&
                    frozenDark == that.frozenDark &&
                    frozenLight == that.frozenLight &&
                    frozenExtraLight == that.frozenExtraLight &&
                    text == that.text &&
                    textLight == that.textLight &&
                    white == that.white &&
                    grayOne == that.grayOne &&
                    grayTwo == that.grayTwo &&
                    grayThree == that.grayThree &&
                    grayFour == that.grayFour &&
                    grayFive == that.grayFive &&
                    graySix == that.graySix
        }
        return equal
    }

    override fun hashCode(): Int {
        // Folds each field into a running total by multiplying by 31 and adding the next hash, in
        // constructor order; with two fields hashing to 1 and 2 the result would be 1 * 31 + 2 =
        // 33. Int arithmetic wraps on overflow instead of failing, and because order counts,
        // swapping two colors usually changes the hash.
        var result = primary.hashCode()
        result = result * 31 + secondary.hashCode()
        result = result * 31 + negative.hashCode()
        result = result * 31 + negativeDark.hashCode()
        result = result * 31 + negativeLight.hashCode()
        result = result * 31 + negativeExtraLight.hashCode()
        result = result * 31 + positive.hashCode()
        result = result * 31 + positiveDark.hashCode()
        result = result * 31 + positiveLight.hashCode()
        result = result * 31 + positiveExtraLight.hashCode()
        result = result * 31 + warning.hashCode()
        result = result * 31 + warningDark.hashCode()
        result = result * 31 + warningLight.hashCode()
        result = result * 31 + warningExtraLight.hashCode()
        result = result * 31 + frozen.hashCode()
        result = result * 31 + frozenDark.hashCode()
        result = result * 31 + frozenLight.hashCode()
        result = result * 31 + frozenExtraLight.hashCode()
        result = result * 31 + text.hashCode()
        result = result * 31 + textLight.hashCode()
        result = result * 31 + white.hashCode()
        result = result * 31 + grayOne.hashCode()
        result = result * 31 + grayTwo.hashCode()
        result = result * 31 + grayThree.hashCode()
        result = result * 31 + grayFour.hashCode()
        result = result * 31 + grayFive.hashCode()
        result = result * 31 + graySix.hashCode()
        return result
    }

    /**
     * Prints every field as name=value inside a label that reads AppColor, not ColorPalette, so
     * log searches need that label.
     */
    override fun toString(): String {
        return "AppColor(primary=$primary, secondary=$secondary," +
                " negative=$negative, negativeDark=$negativeDark," +
                " negativeLight=$negativeLight, " +
                "negativeExtraLight=$negativeExtraLight," +
                " positive=$positive, positiveDark=$positiveDark," +
                " positiveLight=$positiveLight, " +
                "positiveExtraLight=$positiveExtraLight," +
                " warning=$warning, warningDark=$warningDark," +
                " warningLight=$warningLight, " +
                "warningExtraLight=$warningExtraLight," +
                " frozen=$frozen, frozenDark=$frozenDark," +
                " frozenLight=$frozenLight, " +
                "frozenExtraLight=$frozenExtraLight," +
                " text=$text, textLight=$textLight, white=$white," +
                " grayOne=$grayOne, grayTwo=$grayTwo, grayThree=$grayThree," +
                " grayFour=$grayFour," +
                " grayFive=$grayFive, graySix=$graySix)"
    }
}
