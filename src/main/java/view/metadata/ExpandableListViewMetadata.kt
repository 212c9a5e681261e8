/*
 * Snapshots an ExpandableListView's selected id and packed selected position when constructed,
 * layering them over the list-view metadata.
 */
package view.metadata

import android.widget.ExpandableListView

data class ExpandableListViewMetadata internal constructor(
    private val expandableListView: ExpandableListView,
    private val selectedId: Long = expandableListView.selectedId,
    private val selectedPosition: Long = expandableListView.selectedPosition,
) : ListViewMetadata(expandableListView)
