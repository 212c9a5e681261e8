/*
 * Wraps WindowManager params, capturing the window type, the dim amount and whether flags include
 * FLAG_DIM_BEHIND at construction.
 */
package layoutparams

import android.view.WindowManager

data class WindowManagerLayoutParams(
    val windowManagerLayoutParams: WindowManager.LayoutParams,
    val type: Int = windowManagerLayoutParams.type,
    val dimAmount: Float = windowManagerLayoutParams.dimAmount,
    val isDimWindow: Boolean = windowManagerLayoutParams.flags.hasFlag(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
) : LayoutParams(windowManagerLayoutParams) {

    /**
     * Prints the wrapped params alongside the captured values.
     */
    override fun toString(): String =
        "LayoutParamsWindowManager(windowManagerLayoutParams=$windowManagerLayoutParams, type=$type, " +
            "dimAmount=$dimAmount, isDimWindow=$isDimWindow)"
}
