/*
 * Wraps LinearLayout params, with weight and gravity copied at construction and gravity converted
 * through Gravity.fromValue.
 */
package layoutparams

import android.widget.LinearLayout
import app.view.Gravity

open class LinearLayoutParams(
    val layoutParams: LinearLayout.LayoutParams,
    val weight: Float = layoutParams.weight,
    val gravity: Gravity = Gravity.fromValue(layoutParams.gravity)
) : ViewMarginParams(layoutParams) {

    /**
     * Returns equal only when the margin-level check in super passes and the wrapped params,
     * weight and gravity all match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LinearLayoutParams) return false
        if (!super.equals(other)) return false

        if (layoutParams != other.layoutParams) return false
        if (weight != other.weight) return false

        return gravity == other.gravity
    }

    /**
     * Folds the same fields as equals over the parent hash, so equal objects keep equal hashes.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + layoutParams.hashCode()
        result = 31 * result + weight.hashCode()
        result = 31 * result + gravity.hashCode()
        return result
    }

    /**
     * Prints the captured values but not the wrapped params.
     */
    override fun toString(): String =
        "LayoutParamsLinearLayout(weight=$weight, gravity=$gravity)"
}
