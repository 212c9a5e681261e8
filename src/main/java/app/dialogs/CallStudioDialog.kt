/*
 * A two-button dialog: one button closes it, the other opens the phone dialer with a studio number
 * and then closes it. newInstance stores the number in the fragment arguments, and the lazy
 * studioNumber reads it back on first use. onCreateView sends HIDE to the injected loading
 * callback and inflates the binding, and onViewCreated wires the buttons. onDestroyView clears the
 * binding, so requireBinding is only valid while the view exists. The call button asks for
 * CALL_PHONE when it is missing, but starts the dial intent either way.
 */
package app.dialogs

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.activityevents.ResultCallback
import app.activityevents.ToggleMode
import app.analytics.putArgs
import androidx.core.content.ContextCompat as ActivityLauncher
import androidx.core.app.ActivityCompat as PermissionRequester
import app.logging.AppLogger
import app.ui.toolbar.ToolbarScreen
import app.ui.binding.ButtonPairBinding
import javax.inject.Inject

class CallStudioDialog : DialogFragment(), ToolbarScreen {

    init {
        AppLogger.logCreated()
    }

    /**
     * Must be injected before onCreateView runs; reading a lateinit property that was never set
     * throws.
     */
    @Inject
    lateinit var loadingEventSender: ResultCallback<ToggleMode>

    /**
     * Read on first access, from a click or its log message. requireArguments throws if the dialog
     * was built without arguments, so create it through newInstance. A missing key gives an empty
     * number.
     */
    private val studioNumber by lazy { readStudioNumber(this) }

    private fun onCloseClick(view: View) {
        AppLogger.logClick { closeClickMessage() }

        dismiss()
    }

    private fun closeClickMessage() = "CLICK: closeButton"

    @SuppressLint("MissingPermission")
    private fun onCallStudioClick(view: View) {
        AppLogger.logClick { callStudioClickMessage() }

        // The number goes straight after "tel:". ACTION_DIAL only fills in the dialer and places
        // no call.
        val phoneIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$studioNumber"))

        // Without CALL_PHONE this click also requests the permission; the dialer needs none, so the
        // intent is started on both paths.
        if (ActivityLauncher.checkSelfPermission(
                requireActivity(),
                Manifest.permission.CALL_PHONE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // The request is asynchronous, so the dial intent below starts before the user answers
            // it.
            PermissionRequester.requestPermissions(
                requireActivity(),
                Array(1) { Manifest.permission.CALL_PHONE },
                REQUEST_CALL_PHONE
            )
        }
        // A SecurityException is logged and swallowed, so dismiss still runs.
        try {
            startActivity(phoneIntent)
        } catch (e: SecurityException) {
            AppLogger.logError { callFailedMessage(e) }
        }

        dismiss()
    }

    private fun callStudioClickMessage() = "CLICK: callStudioButton - Call Studio - callStudioNumber=$studioNumber"

    private fun callFailedMessage(e: SecurityException) = "Problem Calling Studio: ex=$e"

    /* DialogFragment */

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppLogger.logCall()

        // Sent each time a view is created, including when the view is recreated.
        loadingEventSender.onResult(ToggleMode.HIDE)

        binding = ButtonPairBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onStart() {
        AppLogger.logCall()

        super.onStart()

        // This runs after super.onStart, where DialogFragment shows its dialog and its window
        // exists. The background is made transparent and the window is full width with
        // wrap-content height.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The right button closes; the left button starts the call.
        requireBinding.rightButton.setOnClickListener(::onCloseClick)
        requireBinding.leftButton.setOnClickListener(::onCallStudioClick)
    }

    override fun onDestroyView() {
        AppLogger.logCall()

        super.onDestroyView()

        // The fragment can outlive its view, so the binding is dropped to avoid keeping the old
        // views.
        binding = null
    }

    private var binding: ButtonPairBinding? = null

    /**
     * Throws outside the window from onCreateView to onDestroyView.
     */
    private val requireBinding
        get() = binding!!

    /* End DialogFragment */

    /* Companion Object */

    companion object {
        fun newInstance(studioNumber: String): CallStudioDialog {
            AppLogger.logCall { studioNumberMessage(studioNumber) }

            // The result of putArgs is cast back, so a different return type would throw
            // ClassCastException here.
            return CallStudioDialog().putArgs(
                ARG_STUDIO_NUMBER to studioNumber
            ) as CallStudioDialog
        }

        private fun readStudioNumber(fragment: CallStudioDialog): String =
            fragment.requireArguments().getString(ARG_STUDIO_NUMBER, "")

        private fun studioNumberMessage(studioNumber: String) = "studioNumber=$studioNumber"

        private const val ARG_STUDIO_NUMBER = "ArgStudioNumber"

        /**
         * Identifies this permission request in the result callback.
         */
        private const val REQUEST_CALL_PHONE = 139
    }

    /* End Companion Object */
}
