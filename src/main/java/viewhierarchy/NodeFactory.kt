/*
 * Turns a view and a masking configuration into one hierarchy node.
 */
package viewhierarchy

import android.view.View
import hierarchy.HierarchyMaskConfiguration
import hierarchy.HierarchyNode

interface NodeFactory {
    fun createNode(view: View, config: HierarchyMaskConfiguration): HierarchyNode
}
