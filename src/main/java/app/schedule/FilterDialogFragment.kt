package app.schedule

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import app.activityevents.DeviceMetrics
import app.logging.AppLogger
import app.ui.binding.SpotGridBinding
import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.R
import com.caldano.gritty.persistence.ThemePersistence
import com.caldano.gritty.ui.util.SpotView

/**
 * Dialog showing the spot grid, placed near the top of the screen and sized from resource fractions.
 */
class FilterDialogFragment : DialogFragment() {
    /**
     * Lazy because requireActivity throws until the fragment is attached, so first access must
     * come after attach.
     */
    val screenMetrics by lazy { createScreenMetrics(this) }
    /**
     * The cast throws if the application is not a GrittyApplication.
     */
    private val appComponent by lazy { createAppComponent(this) }
    private var binding: SpotGridBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppLogger.logEnter() /* Creating view */
        // Must run before the dialog's content is set, which happens after this view is returned.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        binding = SpotGridBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.logEnter() /* starting binding */
        super.onViewCreated(view, savedInstanceState)
        binding!!.spotOne.setUpFirstSpot()
        binding!!.spotThree.setUpThirdSpot()
        binding!!.spotTwo.setUpSecondSpot()
        binding!!.spotFour.setUpFourthSpot()
    }

    override fun onStart() {
        AppLogger.logEnter()
        super.onStart()
        val widthValue = TypedValue()
        val heightValue = TypedValue()
        dialog?.window?.setGravity(Gravity.TOP or Gravity.START)
        requireActivity().resources.getValue(R.fraction.window_width_fraction, widthValue, true)
        requireActivity().resources.getValue(R.fraction.window_height_fraction, heightValue, true)
        // Example: a value of 300 at density 2.0 gives 600 pixels.
        val width = widthValue.float * screenMetrics.deviceDensity
        val height = heightValue.float * screenMetrics.deviceDensity
        var params = dialog?.window?.attributes
        // Top offset of 38 density-independent pixels, horizontally centered
        params?.y = (screenMetrics.deviceDensity * 38.0f).toInt()
        // Example: with width 1080 and dialog width 600, x is 240 and y is 76 at density 2.0.
        params?.x = ((screenMetrics.deviceWidth - width) / 2).toInt()
        params?.width = width.toInt()
        params?.height = height.toInt()
        // Throws if the dialog or its window is null.
        dialog?.window?.attributes = params!!
    }

    /**
     * Creates the device metrics for the fragment's activity.
     *
     * @param filterFragment The filter fragment
     *
     * @return The device metrics of the fragment's activity.
     */
    private fun createScreenMetrics(filterFragment: FilterDialogFragment): DeviceMetrics {
        return DeviceMetrics(filterFragment.requireActivity())
    }

    /**
     * Returns the theme persistence held by the application.
     *
     * @param filterFragment The filter fragment
     *
     * @return The application's theme persistence.
     */
    private fun createAppComponent(filterFragment: FilterDialogFragment): ThemePersistence {
        return (filterFragment.requireContext().applicationContext as GrittyApplication).themePersistence
    }

    override fun onDestroyView() {
        AppLogger.logEnter() /* Destroying binding */
        super.onDestroyView()
        // Any binding!! access after this point throws until the view is created again.
        binding = null
    }
}

/**
 * The spot_grid views under the names this dialog uses.
 */
private val SpotGridBinding.spotOne get() = itemOneSpot
private val SpotGridBinding.spotTwo get() = itemTwoSpot
private val SpotGridBinding.spotThree get() = spotLastOne
private val SpotGridBinding.spotFour get() = spotItemFour

/**
 * The legend's sample spots, each labelled in spot_grid: an open spot, a taken spot, the user's
 * spot and a guest's spot.
 */
private fun SpotView.setUpFirstSpot() = setAvailableStyle()
private fun SpotView.setUpSecondSpot() = setUnavailableStyle()
private fun SpotView.setUpThirdSpot() = setUserStyle()
private fun SpotView.setUpFourthSpot() = setGuestStyle()
