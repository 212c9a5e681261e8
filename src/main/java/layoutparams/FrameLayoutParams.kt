/*
 * Wraps FrameLayout params, capturing gravity at construction unless a gravity is passed in.
 */
package layoutparams

import android.widget.FrameLayout

data class FrameLayoutParams(
    val layoutParams: FrameLayout.LayoutParams,
    val gravity: Int = layoutParams.gravity
) : ViewMarginParams(layoutParams) {

    override fun toString(): String =
        "LayoutParamsFrameLayout(layoutParams=$layoutParams, gravity=$gravity)"
}
