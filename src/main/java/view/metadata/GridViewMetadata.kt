/*
 * Records a GridView's column, spacing, gravity and stretch settings once, atop abs-list-view
 * metadata.
 */
package view.metadata

import android.widget.GridView

data class GridViewMetadata internal constructor(
    private val gridView: GridView,
    private val columnWidth: Int = gridView.columnWidth,
    private val gravity: Int = gridView.gravity,
    private val horizontalSpacing: Int = gridView.horizontalSpacing,
    private val numColumns: Int = gridView.numColumns,
    private val requestedColumnWidth: Int = gridView.requestedColumnWidth,
    private val requestedHorizontalSpacing: Int = gridView.requestedHorizontalSpacing,
    private val stretchMode: Int = gridView.stretchMode,
    private val verticalSpacing: Int = gridView.verticalSpacing,
) : AbsListViewMetadata(gridView)
