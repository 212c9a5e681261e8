/*
 * Open base for bottom sheet dialogs that, once the view exists, stops the sheet fitting its
 * contents and opens it collapsed; the safe cast skips this when the dialog is no
 * BottomSheetDialog.
 */
package app.activityevents

import android.os.Bundle
import android.view.View
import app.logging.AppLogger
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

open class CollapsedBottomSheetFragment: BottomSheetDialogFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.logTrace()
        super.onViewCreated(view, savedInstanceState)
        (this.dialog as? BottomSheetDialog)?.behavior?.apply {
            isFitToContents = false
            // 4 equals BottomSheetBehavior.STATE_COLLAPSED, so the sheet starts at its peek
            // height.
            state = 4
        }
    }

    init {
        AppLogger.logInit()
    }
}
