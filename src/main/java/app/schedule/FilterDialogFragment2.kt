/*
 * Shows a title-less dialog whose layout id travels in the fragment arguments, then in onStart
 * pins the window to the top-left, sizes it from a dimension resource scaled by screen density and
 * centres it horizontally. Inflation happens in onCreateView, while sizing waits for onStart, when
 * the dialog window exists.
 */
package app.schedule

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import app.activityevents.DeviceMetrics
import app.analytics.putArgs
import app.logging.AppLogger as XplorLogger
import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.R
import com.caldano.gritty.persistence.ThemeSettings

class FilterDialogFragment2() : DialogFragment() {

    /** The layout travels in the arguments, so a dialog the fragment manager re-creates keeps it. */
    constructor(layoutResourceId: Int) : this() {
        putArgs(ARG_LAYOUT_RESOURCE_ID to layoutResourceId)
    }

    /**
     * Read from the arguments on each access; an absent key reads as 0, so the fragment has to be
     * built through the layout constructor.
     */
    private val layoutResourceId get() = requireArguments().getInt(ARG_LAYOUT_RESOURCE_ID)

    val screenMetrics: DeviceMetrics by lazy {
        DeviceMetrics(requireActivity())
    }
    private val themePersistence: ThemeSettings by lazy {
        (requireContext().applicationContext as GrittyApplication).themePersistence
    }

    init {
        XplorLogger.logCreated()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        XplorLogger.logEnter()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        XplorLogger.logEnter()
        val rootView = inflater.inflate(layoutResourceId, container, false)
        // A window feature has to be requested before content is set, and DialogFragment sets the
        // content view only after onCreateView returns.
        dialog?.window?.requestFeature(STYLE_NO_TITLE)
        return rootView
    }

    override fun onStart() {
        XplorLogger.logEnter()
        super.onStart()
        val width = TypedValue()

        // With TOP or START gravity, the x and y set below are offsets from the top-left corner.
        dialog?.window?.setGravity(Gravity.TOP or Gravity.START)
        var windowParams: WindowManager.LayoutParams? = null
        requireActivity().resources.getValue(R.dimen.time_zone_menu_width, width, true)
        val getDisplayPixels = width.float * screenMetrics.deviceDensity

        windowParams = dialog?.window?.attributes
        windowParams?.y = (38 * screenMetrics.deviceDensity).toInt()
        // Centres the dialog: a value of 280 at density 2.0 gives 560, so a deviceWidth of 1080
        // yields x = (1080 - 560) / 2 = 260.
        windowParams?.x = ((screenMetrics.deviceWidth - getDisplayPixels) / 2).toInt()
        windowParams?.width = getDisplayPixels.toInt()
        // Needs a live dialog window here; null attributes make this cast throw.
        dialog?.window?.attributes = windowParams as WindowManager.LayoutParams
    }

    companion object {
        private const val ARG_LAYOUT_RESOURCE_ID = "ArgLayoutResourceId"
    }

}
