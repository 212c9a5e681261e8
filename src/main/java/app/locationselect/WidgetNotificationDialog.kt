/*
 * Non-cancelable widget notice that records in user settings that it was shown once its view is
 * created. On close it asks the queue for the next item before dismissing. A key listener consumes
 * back-key releases, and onStart sizes the window to 95% of the screen width with wrap-content
 * height. The binding lives only between onCreateView and onDestroyView.
 */
package app.locationselect

import android.content.res.Resources
import android.graphics.Rect
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import app.activityevents.ReceiptPage as QueueEvent
import app.activityevents.ResultCallback
import app.logging.AppLogger
import app.ui.toolbar.ToolbarScreen
import app.ui.binding.WidgetNotificationBinding
import com.caldano.gritty.persistence.SettingsHolder
import javax.inject.Inject

class WidgetNotificationDialog : DialogFragment(), ToolbarScreen {

    init {
        AppLogger.info()
    }

    /**
     * Receives SHOW_NEXT from onCloseClick.
     */
    @Inject
    lateinit var queueEventSender: ResultCallback<QueueEvent>
    @Inject
    lateinit var marianaSettings: SettingsHolder

    private var binding: WidgetNotificationBinding? = null

    /**
     * Throws if called before onCreateView sets binding or after onDestroyView clears it.
     */
    private fun getBinding() = binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppLogger.debug()

        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Without cancel, back and outside touches do not close the dialog, so only onCloseClick
        // dismisses it.
        isCancelable = false

        // The listener ignores its dialog parameter and passes only the key code and event on.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            handleKeyEvent(keyCode, event)
        }

        binding = WidgetNotificationBinding.inflate(inflater, container, false)

        return getBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.debug()
        super.onViewCreated(view, savedInstanceState)

        getBinding().widgetNotificationClose.setOnClickListener {
            onCloseClick(it)
        }

        // Set each time the view is created, before any click.
        marianaSettings.userSettings.isWidgetNotificationDialogShown = true
    }

    private fun onCloseClick(view: View) {
        AppLogger.verbose { closeClickMessage() }
        // The queue is notified before dismiss() runs.
        queueEventSender.onResult(QueueEvent.SHOW_NEXT)
        dismiss()
    }

    private fun closeClickMessage(): String {
        val lhs = "CLICK: "

        val rhs = "widgetNotificationClose Close Button"

        return lhs + rhs
    }

    private fun handleKeyEvent(keyCode: Int, event: KeyEvent) : Boolean {
        AppLogger.verbose { keyPressMessage(keyCode) }
        // Example: back with ACTION_UP returns true and is consumed; back with ACTION_DOWN or any
        // other key returns false.
        val isBackPressed = event.action == KeyEvent.ACTION_UP &&
                keyCode == KeyEvent.KEYCODE_BACK
        return isBackPressed
    }

    private fun keyPressMessage(keyCode: Int): String {
        val lhs = "PRESS: "

        val rhs = with(keyCode) {
            "keyCode=$keyCode"
        }

        return lhs + rhs
    }

    override fun onDestroyView() {
        AppLogger.debug()
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        AppLogger.debug()
        super.onStart()
        dialog?.window?.setLayout(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )

        // Overrides the match-parent width just set; the height stays wrap-content.
        setDialogWidthPercent(95)
    }

    companion object

    // Sizes the dialog to the given percentage of the screen width.
    fun setDialogWidthPercent(percentage: Int) {
        AppLogger.debug()
        // Full display metrics from system resources, not this window's bounds.
        val localDisplayMetrics = Resources.getSystem().displayMetrics
        val displayWidth = localDisplayMetrics.widthPixels
        val displayHeight = localDisplayMetrics.heightPixels
        val screenSize = Rect(0, 0, displayWidth, displayHeight)
        val percent = percentage.toFloat() / 100

        // Example: a 1080 px wide display at 95 gives 0.95 × 1080 = 1026 px, truncated by toInt.
        val dialogWidth = percent * screenSize.width()
        dialog?.window?.setLayout(dialogWidth.toInt(), ConstraintLayout.LayoutParams.WRAP_CONTENT)
    }
}
