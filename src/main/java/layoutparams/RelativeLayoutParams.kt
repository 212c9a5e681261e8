/*
 * Wraps RelativeLayout params together with a rules array, which is compared, hashed and printed
 * by content.
 */
package layoutparams

import android.widget.RelativeLayout

class RelativeLayoutParams(
    val layoutParams: RelativeLayout.LayoutParams,
    val rules: IntArray = layoutParams.rules
) : ViewMarginParams(layoutParams) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RelativeLayoutParams) return false
        if (!super.equals(other)) return false

        if (layoutParams != other.layoutParams) return false
        // contentEquals compares element by element, so a separate array holding the same rules
        // still matches where a reference comparison would not.
        if (!rules.contentEquals(other.rules)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + layoutParams.hashCode()
        // Uses the content hash to stay consistent with the content-based equals.
        result = 31 * result + rules.contentHashCode()
        return result
    }

    override fun toString(): String =
        "LayoutParamsRelativeLayout(layoutParams=$layoutParams, rules=${rules.contentToString()})"
}
