/*
 * Snapshots a ProgressBar's progress, secondary progress and max at construction, with
 * hand-written equality since the class is open.
 */
package view.metadata

import android.widget.ProgressBar

/**
 * Open, so it is written without data-class generation; the values are copied once and do not
 * track the bar afterwards.
 */
open class ProgressBarMetadata internal constructor(
    private val progressBar: ProgressBar,
    private val progress: Int = progressBar.progress,
    private val max: Int = progressBar.max,
    private val secondaryProgress: Int = progressBar.secondaryProgress,
) : ViewMetadata(progressBar) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProgressBarMetadata) return false
        // Also requires the ViewMetadata fields to match.
        if (!super.equals(other)) return false
        if (progressBar != other.progressBar) return false
        if (progress != other.progress) return false
        if (max != other.max) return false
        return secondaryProgress == other.secondaryProgress
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + progressBar.hashCode()
        result = 31 * result + progress
        result = 31 * result + max
        result = 31 * result + secondaryProgress
        return result
    }

    /**
     * Omits the wrapped bar and parent fields.
     */
    override fun toString(): String =
        "ProgressBarMetadata(max=$max, secondaryProgress=$secondaryProgress, progress=$progress)"
}
