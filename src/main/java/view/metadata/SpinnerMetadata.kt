/*
 * Captures a Spinner's gravity, drop-down geometry and prompt once, over abs-spinner metadata.
 */
package view.metadata

import android.widget.Spinner

data class SpinnerMetadata internal constructor(
    private val spinner: Spinner,
    private val gravity: Int = spinner.gravity,
    private val dropDownHorizontalOffset: Int = spinner.dropDownHorizontalOffset,
    private val dropDownVerticalOffset: Int = spinner.dropDownVerticalOffset,
    private val dropDownWidth: Int = spinner.dropDownWidth,
    private val prompt: String = spinner.prompt?.toString() ?: "",
) : AbsSpinnerMetadata(spinner)
