/*
 * Non-cancelable first-check-in dialog that reads an optional DialogMessage from its arguments and
 * shows its header and subheader, or fallback string resources. When its view is created, it marks
 * the first class as taken in user settings. The single button only dismisses and sends no queue
 * event. Back-key releases are consumed, and onStart widens the window to 90% of the screen with a
 * transparent background.
 */
package app.locationselect

import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import app.logging.AppLogger
import app.ui.toolbar.ToolbarScreen
import app.ui.binding.FirstTimeCheckinBinding
import com.caldano.gritty.persistence.SettingsHolder
import javax.inject.Inject

class FirstTimeCheckinDialog : DialogFragment(), ToolbarScreen {

    init {
        AppLogger.info()
    }

    private var binding: FirstTimeCheckinBinding? = null

    @Inject
    lateinit var marianaSettings: SettingsHolder
    /**
     * Set in onCreateView from the arguments and read in onViewCreated; null when the argument is
     * absent or is not a DialogMessage.
     */
    private var messageArgs: DialogMessage? = null

    /**
     * Throws if called before onCreateView sets binding or after onDestroyView clears it.
     */
    private fun getBinding() = binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppLogger.debug()

        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Disables back and outside-touch cancel, leaving the button as the way to close.
        isCancelable = false

        dialog?.setOnKeyListener { dialog, keyCode, event ->
            handleKeyEvent(keyCode, event)
        }

        // requireArguments throws if the fragment was created without an arguments bundle.
        val bundle = requireArguments()
        // API 33 added the typed getParcelable overload; older versions use the untyped call and a
        // safe cast, which yields null on a type mismatch.
        messageArgs = if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelable("dialog_message_args", DialogMessage::class.java)
        } else {
            bundle.getParcelable<Parcelable>("dialog_message_args") as? DialogMessage
        }
        binding = FirstTimeCheckinBinding.inflate(inflater, container, false)

        return getBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.debug()
        super.onViewCreated(view, savedInstanceState)

        // A null message falls back to fixed string resources for both texts.
        if (messageArgs != null) {
            getBinding().firstTimeCheckinTitleText.text = messageArgs?.header

            getBinding().firstTimeCheckinDescriptionText.text = messageArgs?.subHeader
        } else {
            getBinding().firstTimeCheckinTitleText.text = requireContext().getString(2131887423)

            getBinding().firstTimeCheckinDescriptionText.text = requireContext().getString(2131886476)
        }

        getBinding().firstTimeCheckinSoundsGoodButton.setOnClickListener {
            onSoundsGoodClick(it)
        }

        // Set on every view creation, whichever texts were shown.
        marianaSettings.userSettings.isFirstClassTaken = true
    }

    private fun onSoundsGoodClick(view: View) {
        AppLogger.verbose { soundsGoodClickMessage() }
        dismiss()
    }

    private fun soundsGoodClickMessage(): String {
        val lhs = "CLICK: "

        val rhs = "firstTimeCheckinSoundsGoodButton Sounds Good button"

        return lhs + rhs
    }

    private fun handleKeyEvent(keyCode: Int, event: KeyEvent) : Boolean {
        AppLogger.verbose { keyPressMessage(keyCode) }
        // True only for the release of the back key, which consumes that event; the press and all
        // other keys fall through as false.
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

    // Sizes the dialog to the given percentage of the screen width.
    private fun setDialogWidthPercent(percentage: Int) {
        AppLogger.debug()
        // Uses the system display width, not this window's size.
        val localDisplayMetrics = Resources.getSystem().displayMetrics
        val displayWidth = localDisplayMetrics.widthPixels
        val displayHeight = localDisplayMetrics.heightPixels
        val screenSize = Rect(0, 0, displayWidth, displayHeight)
        val percent = percentage.toFloat() / 100

        // Example: a 1440 px wide display at 90 gives 0.9 × 1440 = 1296 px, truncated by toInt.
        val dialogWidth = percent * screenSize.width()
        dialog?.window?.setLayout(dialogWidth.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onStart() {
        AppLogger.debug()
        super.onStart()
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // Replaces the full-width layout set above; the height stays wrap-content.
        setDialogWidthPercent(90)

        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    companion object
}
