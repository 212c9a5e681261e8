/*
 * Prompts the user to open this app's page in the system settings. Creating the view logs
 * LOCATION_REPROMPT through the injected tracker, and the dialog's dismiss listener logs
 * LOCATION_EXIT_PROMPT. The top button builds an application-details intent for the current
 * package, starts it and closes the dialog.
 */
package app.locationselect

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.activityevents.ViewUtils
import app.analytics.MixpanelTracker
import app.analytics.AnalyticsEvent
import app.logging.AppLogger as XplorLogger
import app.ui.binding.ImageTextBinding
import app.ui.toolbar.ToolbarScreen
import javax.inject.Inject

class LocationSettingsDialog : DialogFragment(), ToolbarScreen{

    init {
        XplorLogger.debug()
    }

    @Inject
    lateinit var mixpanelAPIWrapper: MixpanelTracker

    private var binding: ImageTextBinding? = null

    /**
     * Throws NullPointerException before onCreateView or after onDestroyView.
     */
    private fun requireBinding() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        XplorLogger.trace()


        binding = ImageTextBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        XplorLogger.trace()
        super.onDestroyView()
        binding = null
    }

    companion object {}

    override fun onStart() {
        super.onStart()
        XplorLogger.trace()

        //remove background
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Replaces the dialog's dismiss listener each time the fragment starts.
        dialog?.setOnDismissListener { dialog: DialogInterface -> onDismissed(dialog) }
    }

    private fun onDismissed(dialog: DialogInterface) {
        XplorLogger.info {
            describeDismissClick()
        }
        //log exit event
        mixpanelAPIWrapper.logEvent(AnalyticsEvent.LOCATION_EXIT_PROMPT)
        dismiss()
    }

    private fun describeDismissClick()= "CLICK: outside settings dialog window"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        XplorLogger.trace()
        //log reprompt event
        mixpanelAPIWrapper.logEvent(AnalyticsEvent.LOCATION_REPROMPT)

        //listener for opening settings
        val button = requireBinding().dialogTopButton
        ViewUtils.setThrottledClickListener(button){ onOpenSettingsClicked() }
    }

    private fun onOpenSettingsClicked() {
        XplorLogger.verbose {
         describeOpenSettingsClick()
        }
        // Intent to open app settings
        val settingsIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .setData(Uri.fromParts("package", requireContext().packageName, null))
        // The package URI built from this app's package name selects its own details page, and
        // FLAG_ACTIVITY_NEW_TASK starts the settings screen in its own task.
        startActivity(settingsIntent)
        dismiss()
    }

    private fun describeOpenSettingsClick() = "CLICK! openSettingsButton Open settings"
}
