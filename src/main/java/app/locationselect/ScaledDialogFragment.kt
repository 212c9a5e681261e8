/*
 * Base dialog fragment that sizes its window to the device dimensions less configured margins, and
 * inflates a location-selection layout whose swipe-refresh gesture is turned off. The view is
 * built in onCreateView; sizing happens later in onStart, once the dialog window exists.
 */
package app.locationselect

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.activityevents.DeviceMetrics
import app.logging.AppLogger as TraceLogger
import com.caldano.gritty.R

abstract class ScaledDialogFragment : DialogFragment() {

    /**
     * Lazy because requireContext needs an attached fragment; the first read happens in onStart.
     */
    private val dimensions: DeviceMetrics by lazy {
        createDimensions(this)
    }

    private fun createDimensions(fragment: ScaledDialogFragment): DeviceMetrics {
        return DeviceMetrics(fragment.requireContext())
    }

    override fun onStart() {
        TraceLogger.enter()
        super.onStart()
        val width = TypedValue()
        val height = TypedValue()
        requireActivity().resources.getValue(R.dimen.location_selection_modal_width, width, true)
        requireActivity().resources.getValue(R.dimen.location_selection_modal_height, height, true)
        // Dialog size is the device size minus the configured margins (in dp, scaled by density)
        val mutableLayout: WindowManager.LayoutParams? = dialog?.window?.attributes
        if (mutableLayout is WindowManager.LayoutParams) {
            // Example: deviceWidth 1080, margin value 16 and density 3 give 1080 − 48 = 1032
            // pixels.
            mutableLayout.width = dimensions.deviceWidth - ((width.float * dimensions.deviceDensity).toInt())
        }
        if (mutableLayout is WindowManager.LayoutParams) {
            mutableLayout.height = dimensions.deviceHeight - ((height.float * dimensions.deviceDensity).toInt())
        }
        // Assigning the attributes back is what makes the window apply the new size.
        dialog?.window?.attributes = mutableLayout as WindowManager.LayoutParams
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        TraceLogger.enter()
        val view = inflater.inflate(R.layout.modal_fragment_rf_select_locations, container, false).also {
            // requestFeature has to come before the dialog's content is set, which happens after
            // this view is returned.
            dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
            it.findViewById<SwipeRefreshLayout>(R.id.regionSelectSwipeRefresh).apply {
                isEnabled = false
            }
        }
        return view
    }
}
