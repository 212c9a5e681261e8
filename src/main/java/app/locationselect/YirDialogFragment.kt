/*
 * Shows a non-cancelable dialog that offers to open a URL passed in the arguments. Its title is
 * built from the tenant brand name and its footer from the current year. If the URL argument is
 * empty, the dialog posts SHOW_NEXT and dismisses at once. Otherwise, each of the two buttons
 * tracks an event, posts SHOW_NEXT to the result callback and dismisses, and the open button also
 * launches the URL through the navigator. Showing the content marks the popup as shown in user
 * settings.
 */
package app.locationselect

import app.analytics.AnalyticsEvent
import app.ui.toolbar.ToolbarScreen
import app.activityevents.PageDefaults
import app.activityevents.ReceiptPage
import app.activityevents.ResultCallback
import app.analytics.MixpanelTracker
import app.logging.AppLogger
import binding.YirDialogBinding
import androidx.fragment.app.DialogFragment
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.caldano.gritty.R
import com.caldano.gritty.persistence.SettingsHolder
import com.caldano.gritty.persistence.ThemeSettings
import com.caldano.gritty.repository.TenantConfigRepository
import com.caldano.gritty.ui.navigation.Navigator
import java.util.Calendar
import javax.inject.Inject

class YirDialogFragment : DialogFragment(), ToolbarScreen {
    @Inject lateinit var sharedPrefsRepository: TenantConfigRepository
    @Inject lateinit var queueEventSender: ResultCallback<ReceiptPage>
    @Inject lateinit var marianaSettings: SettingsHolder
    @Inject lateinit var themePersistence: ThemeSettings
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var mixpanelAPIWrapper: MixpanelTracker

    private var binding: YirDialogBinding? = null
    private val getBinding: YirDialogBinding get() = binding!!

    init {
        AppLogger.logConstructor()
    }

    override fun onStart() {
        AppLogger.logLifecycle()
        super.onStart()
        // Done in onStart, once the dialog window exists: full width, content height, and a
        // transparent background so only the layout's own drawing shows.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.logLifecycle()
        super.onViewCreated(view, savedInstanceState)

        // The chart is started whenever the view is created; only the close button stops it.
        getBinding.chart.start(PageDefaults.chartStyle())

        // A missing key yields the empty default, so the non-null assertion holds and the empty
        // case takes the else branch.
        val arg = requireArguments().getString("ArgsInternalAdUrl", "")!!
        if (arg.isNotEmpty()) {
            // Formats the footer with the current calendar year, read when the view is created.
            getBinding.yearText.text = resources.getString(R.string.yir_footer_message_format, Calendar.getInstance().get(Calendar.YEAR))
            getBinding.titleText.text = resources.getString(R.string.yir_header_message_format, sharedPrefsRepository.getTenantConfig().brandName)
            getBinding.openButton.setOnClickListener {
                AppLogger.logDebug { "CLICK: yirOpenButton YIR open button URL->$arg" }
                navigator.launchSession(arg, requireContext(), themePersistence)
                mixpanelAPIWrapper.trackEvent(AnalyticsEvent.ANDROID_YIR_VIEW_MODULE)
                queueEventSender.onResult(ReceiptPage.SHOW_NEXT)
                dismiss()
            }
            getBinding.closeButton.setOnClickListener {
                AppLogger.logDebug { "CLICK: yirCloseButton YIR close button" }
                mixpanelAPIWrapper.trackEvent(AnalyticsEvent.ANDROID_YIR_CLOSE_MODULE)
                queueEventSender.onResult(ReceiptPage.SHOW_NEXT)
                getBinding.chart.stop(PageDefaults.chartStyle())
                dismiss()
            }
            // Recorded as soon as content is shown, before any button is tapped.
            marianaSettings.userSettings.isYirPopupShown = true
        } else {
            // With no URL, nothing is shown; the next page is still requested so the queue keeps
            // moving.
            queueEventSender.onResult(ReceiptPage.SHOW_NEXT)
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppLogger.logLifecycle()
        // onCreateView runs after the dialog exists, so the no-title feature is requested before
        // any content is set.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        isCancelable = false

        // Returns true only for the back key's ACTION_UP; every other key event, including back
        // ACTION_DOWN, passes through, so together with isCancelable false the buttons are the
        // only way out.
        dialog?.setOnKeyListener { _, keyCode, event ->
            AppLogger.logDebug { "PRESS: keyCode=$keyCode" }
            // Consume the back key release
            keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP
        }

        binding = YirDialogBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onDestroyView() {
        AppLogger.logLifecycle()
        super.onDestroyView()
        binding = null
    }

    companion object
}
