package snapshot

import hierarchy.HierarchyNode

/** One view of a snapshot with the snapshots of its children, in drawing order. */
data class ViewSnapshot(val node: HierarchyNode, val children: List<ViewSnapshot>)

/** The view trees of the windows shown at one moment, one root per window. */
data class WindowSnapshots(val windows: List<ViewSnapshot>)
