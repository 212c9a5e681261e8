/*
 * Wraps GridLayout params, adding only its own toString over the inherited margin snapshot.
 */
package layoutparams

import android.widget.GridLayout

data class GridLayoutParams(
    val layoutParams: GridLayout.LayoutParams,
) : ViewMarginParams(layoutParams) {

    override fun toString(): String =
        "LayoutParamsGridLayout(layoutParams=$layoutParams)"
}
