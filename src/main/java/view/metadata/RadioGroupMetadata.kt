/*
 * Records the checked button's id from a RadioGroup, -1 when none.
 */
package view.metadata

import android.widget.RadioGroup

data class RadioGroupMetadata internal constructor(
    private val radioGroup: RadioGroup,
    private val checkedItemId: Int = radioGroup.checkedRadioButtonId,
) : ViewGroupMetadata(radioGroup)
