/*
 * Base dialog fragment that inflates a fixed layout with no title bar and, once started, caps its
 * window width at 280 dp converted to pixels through the device density. The density source is
 * created lazily so that requireContext runs only after the fragment is attached.
 */
package app.locationselect

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.activityevents.DeviceMetrics
import app.logging.AppLogger

abstract class BaseSizedDialog : DialogFragment() {

    /**
     * Lazy because requireContext needs the fragment attached. The value is built on first use in
     * onStart.
     */
    private val widthProvider by lazy {
        DeviceMetrics(requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppLogger.debug()

        val layoutRes = 2131493043

        val view = inflater.inflate(layoutRes, container, false)

        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)

        return view
    }

    override fun onStart() {
        AppLogger.debug()
        super.onStart()

        val layoutParams = dialog?.window?.attributes

        layoutParams?.let {
            val maxWidthDps = 280.0f
            // Converts dp to px by multiplying by the density; at density 2.0 this gives 560, and
            // toInt drops any fraction.
            val maxWidthInPx = (widthProvider.deviceDensity * maxWidthDps).toInt()

            layoutParams.width = maxWidthInPx
        }

        dialog?.window?.run {
            attributes = layoutParams as WindowManager.LayoutParams
        }
    }
}
