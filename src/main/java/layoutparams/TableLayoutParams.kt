/*
 * Wraps TableLayout params by passing them up as the LinearLayout params that its parent
 * snapshots.
 */
package layoutparams

import android.widget.TableLayout

data class TableLayoutParams(
    val layoutParams2: TableLayout.LayoutParams
) : LinearLayoutParams(layoutParams2) {

    override fun toString(): String =
        "LayoutParamsTableLayout(layoutParams=$layoutParams2)"
}
