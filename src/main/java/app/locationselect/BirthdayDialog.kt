/*
 * Non-cancelable birthday dialog that plays a confetti effect and records today's date in user
 * settings when its view is created. On button click it asks the queue for the next item, stops
 * the effect and dismisses. A key listener consumes back-key releases, and onStart widens the
 * window to 90% of the screen with a transparent background. The view binding lives only between
 * onCreateView and onDestroyView.
 */
package app.locationselect

import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import app.activityevents.PageDefaults
import app.activityevents.ReceiptPage as QueueEvent
import app.activityevents.ResultCallback
import app.logging.AppLogger
import app.ui.toolbar.ToolbarScreen
import app.ui.binding.BirthdayBinding
import com.caldano.gritty.persistence.SettingsHolder
import org.joda.time.DateTime
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

class BirthdayDialog : DialogFragment(), ToolbarScreen {

    init {
        AppLogger.info()
    }

    private var binding: BirthdayBinding? = null

    /**
     * Receives SHOW_NEXT when the button is clicked.
     */
    @Inject
    lateinit var queueEventSender: ResultCallback<QueueEvent>
    @Inject
    lateinit var marianaSettings: SettingsHolder

    /**
     * Throws if called before onCreateView sets binding or after onDestroyView clears it.
     */
    private fun getBinding() = binding!!


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppLogger.debug()

        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // With cancel disabled, neither back nor an outside touch closes the dialog, so only the
        // button path calls dismiss.
        isCancelable = false

        dialog?.setOnKeyListener { dialog, keyCode, event ->
            handleKeyEvent(keyCode, event)
        }

        binding = BirthdayBinding.inflate(inflater, container, false)

        return getBinding().root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.debug()
        super.onViewCreated(view, savedInstanceState)

        // Started here and stopped in onBirthdayClick with the same chart style argument.
        getBinding().confetti.start(PageDefaults.chartStyle())
        getBinding().birthdayOpenButton.setOnClickListener {
            onBirthdayClick(it)
        }

        // Stores today's date as text formatted with "yyyy-MM-dd" in the default locale. Any
        // reader must parse it with the same pattern and locale.
        val now: DateTime = DateTime.now()
        val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val timeStamp: String = formatter.format(Date(now.millis))

        // Rewritten every time the view is created, so a recreated dialog stores the date again.
        marianaSettings.userSettings.birthdayPopupShown = timeStamp
    }


    private fun onBirthdayClick(view: View) {
        AppLogger.verbose { birthdayClickMessage() }
        // The queue is notified before dismiss() runs, so the next item is requested first.
        queueEventSender.onResult(QueueEvent.SHOW_NEXT)
        getBinding().confetti.stop(PageDefaults.chartStyle())
        dismiss()
    }

    private fun birthdayClickMessage(): String {
        val lhs = "CLICK: "

        val rhs = "birthdayOpenButton Birthday Hurray button"

        return lhs + rhs
    }

    private fun handleKeyEvent(keyCode: Int, event: KeyEvent) : Boolean {
        AppLogger.verbose { keyPressMessage(keyCode) }
        // Only the release of the back key returns true and is consumed; its press and all other
        // keys return false, e.g. KEYCODE_BACK with ACTION_DOWN yields false.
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
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // Overrides the full-width layout just set and keeps the wrap-content height.
        setDialogWidthPercent(90)

        // Transparent window background, so only the inflated layout's own drawing shows around
        // the content.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    companion object

    // Sizes the dialog to the given percentage of the screen width.
    fun setDialogWidthPercent(percentage: Int) {
        AppLogger.debug()
        // System resources report the metrics of the full display, not the size of this window.
        val localDisplayMetrics = Resources.getSystem().displayMetrics
        val displayWidth = localDisplayMetrics.widthPixels
        val displayHeight = localDisplayMetrics.heightPixels
        val screenSize = Rect(0, 0, displayWidth, displayHeight)
        val percent = percentage.toFloat() / 100

        // Example: a 1080 px wide display at 90 gives 0.9 × 1080 = 972 px, and toInt truncates any
        // fraction.
        val dialogWidth = percent * screenSize.width()
        dialog?.window?.setLayout(dialogWidth.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
