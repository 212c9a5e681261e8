/*
 * Snapshots the margins and layout direction of MarginLayoutParams when it is constructed. Later
 * changes to the wrapped params leave these copied ints unchanged. It also gives the layout
 * wrappers a shared equals, hashCode and toString.
 */
package layoutparams

import android.view.ViewGroup

/**
 * Each margin defaults to the wrapped params' value but can be passed explicitly, so the snapshot
 * may differ from marginLayoutParams.
 */
open class ViewMarginParams(
    val marginLayoutParams: ViewGroup.MarginLayoutParams,
    val bottomMargin: Int = marginLayoutParams.bottomMargin,
    val leftMargin: Int = marginLayoutParams.leftMargin,
    val rightMargin: Int = marginLayoutParams.rightMargin,
    val topMargin: Int = marginLayoutParams.topMargin,
    val startMargin: Int = marginLayoutParams.marginStart,
    val endMargin: Int = marginLayoutParams.marginEnd,
    val layoutDirection: Int = marginLayoutParams.layoutDirection
) : LayoutParams(marginLayoutParams) {

    /**
     * Requires super's check to pass, then the same wrapped params by their equals, then each
     * captured margin and the direction in turn; the first mismatch returns false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ViewMarginParams) return false
        if (!super.equals(other)) return false

        if (marginLayoutParams != other.marginLayoutParams) return false
        if (bottomMargin != other.bottomMargin) return false
        if (leftMargin != other.leftMargin) return false
        if (rightMargin != other.rightMargin) return false
        if (topMargin != other.topMargin) return false
        if (startMargin != other.startMargin) return false
        if (endMargin != other.endMargin) return false

        return layoutDirection == other.layoutDirection
    }

    /**
     * Field order matters: swapping leftMargin 4 and rightMargin 8 changes the hash, because each
     * value is multiplied by a different power of 31.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + marginLayoutParams.hashCode()
        result = 31 * result + bottomMargin
        result = 31 * result + leftMargin
        result = 31 * result + rightMargin
        result = 31 * result + topMargin
        result = 31 * result + startMargin
        result = 31 * result + endMargin
        result = 31 * result + layoutDirection
        return result
    }

    /**
     * Lists only the captured values, not the wrapped params.
     */
    override fun toString(): String =
        "LayoutParamsViewGroupMargin(endMargin=$endMargin, layoutDirection=$layoutDirection, " +
            "startMargin=$startMargin, topMargin=$topMargin, rightMargin=$rightMargin, " +
            "leftMargin=$leftMargin, bottomMargin=$bottomMargin)"
}
