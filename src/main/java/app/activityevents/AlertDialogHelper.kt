/*
 * Shows a titled alert with a positive button and an optional negative button through one
 * AlertDialog.Builder, created lazily on first use and then reused for every call. Each showAlert
 * call resets the title, message and both buttons on that shared builder, shows the dialog, then
 * restyles its message view.
 */
package app.activityevents

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.util.TypedValue
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.logging.AppLogger
import com.caldano.gritty.R

class AlertDialogHelper(
    private val context: Context,
    private val themeResId: Int = R.style.MyAlertDialogStyle
) : AlertDialogHost {
    /**
     * Created only when builder is first read, so constructing the helper does not build a dialog
     * builder.
     */
    private val builderLazy = lazy { createBuilder(context, themeResId) }

    val builder: AlertDialog.Builder get() = builderLazy.value

    init {
        AppLogger.logCreated()
    }

    override fun showAlert(
        title: String,
        message: String,
        affirmText: String,
        onAffirm: (() -> Unit)?,
        negativeText: String?
    ) {
        AppLogger.logEntry()

        builder.apply {
            setTitle(title)
            setMessage(message)
            if (negativeText != null) {
                setNegativeButton(negativeText) { di, i -> dismissDialog(di, i) }
            } else {
                // Clears a negative button left on the reused builder by an earlier call.
                setNegativeButton(null, null)
            }
            setPositiveButton(affirmText) { di, i -> onAffirmClicked(onAffirm, di, i) }
        }.show()
            .apply {
                // The message view is looked up after show() because the dialog content exists
                // only then; a missing view is skipped.
                findViewById<TextView>(android.R.id.message)?.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    14f
                )
            }
            .apply { findViewById<TextView>(android.R.id.message)?.setTextColor(Color.DKGRAY) }
    }

    companion object {
        private fun onAffirmClicked(onAffirm: (() -> Unit)?, di: DialogInterface, i: Int) {
            onAffirm?.invoke()
            di.dismiss()
        }

        private fun dismissDialog(di: DialogInterface, i: Int) {
            di.dismiss()
        }

        private fun createBuilder(context: Context, themeResId: Int): AlertDialog.Builder {
            return AlertDialog.Builder(context, themeResId)
        }
    }
}
