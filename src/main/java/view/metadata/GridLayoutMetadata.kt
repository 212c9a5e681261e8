/*
 * Captures a GridLayout's counts, order-preservation flags and alignment mode once at
 * construction, atop its view-group metadata.
 */
package view.metadata

import android.widget.GridLayout
import app.view.Alignment

data class GridLayoutMetadata internal constructor(
    private val gridLayout: GridLayout,
    private val rowCount: Int = gridLayout.rowCount,
    private val columnCount: Int = gridLayout.columnCount,
    private val isRowOrderPreserved: Boolean = gridLayout.isRowOrderPreserved,
    private val isColumnOrderPreserved: Boolean = gridLayout.isColumnOrderPreserved,
    private val alignmentMode: Alignment = Alignment.fromInt(gridLayout.alignmentMode),
) : ViewGroupMetadata(gridLayout)
