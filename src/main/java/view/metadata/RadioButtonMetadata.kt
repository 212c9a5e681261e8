/*
 * Adds a RadioButton's selected state to compound-button metadata, passing the mask configuration
 * through to the parent constructor.
 */
package view.metadata

import android.widget.RadioButton
import hierarchy.HierarchyMaskConfiguration

data class RadioButtonMetadata internal constructor(
    private val radioButton: RadioButton,
    private val hierarchyMaskConfiguration: HierarchyMaskConfiguration,
    private val isSelected: Boolean = radioButton.isSelected,
) : CompoundButtonMetadata(radioButton, hierarchyMaskConfiguration)
