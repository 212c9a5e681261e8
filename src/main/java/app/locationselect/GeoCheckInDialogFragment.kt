/*
 * Shows a location-access prompt for a reservation check-in and reports the user's choice.
 * newInstance packs the reservation id, coordinates and check-in distance into fragment arguments,
 * and the lazy properties read them back on first use. The grant button sends those values to the
 * injected result callback as a permission request and then dismisses. The no button only records
 * an analytics event and dismisses. Dismissing the dialog any other way records a separate exit
 * event through the listener installed in onStart.
 */
package app.locationselect

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.activityevents.CheckInStatus
import app.activityevents.ResultCallback
import app.activityevents.setThrottledClickListener as onThrottledClick
import app.analytics.MixpanelTracker as MixpanelAPIWrapper
import app.analytics.putArgs
import app.analytics.AnalyticsEvent
import app.logging.AppLogger
import app.ui.binding.GeoCheckInBinding
import app.ui.toolbar.ToolbarScreen
import javax.inject.Inject

class GeoCheckInDialogFragment : DialogFragment(), ToolbarScreen {
    @Inject
    lateinit var mixpanelAPIWrapper: MixpanelAPIWrapper
    @Inject
    lateinit var geoCheckInEventSender: ResultCallback<CheckInStatus>

    /**
     * Holds the view binding only between onCreateView and onDestroyView; the click handlers
     * dereference it with !! and so rely on running inside that window.
     */
    private var binding: GeoCheckInBinding? = null

    // Read lazily from the fragment arguments set in newInstance
    private val reservationId: String by lazy { requireArguments().getString("ArgReservationId", "") }
    /**
     * Bundle.getDouble yields 0.0 when the key is missing or holds no double, so these read back
     * as 0.0 rather than null.
     */
    private val latitude: Double by lazy { requireArguments().getDouble("ArgLatitude") }
    private val longitude: Double by lazy { requireArguments().getDouble("ArgLongitude") }
    /**
     * Bundle.getLong returns 0 when the key is missing or holds no long, so this reads 0 where no
     * distance was stored.
     */
    private val geoCheckInDistance: Long? by lazy { requireArguments().getLong("ArgGeoCheckInDistance") }

    init {
        AppLogger.debugLifecycle()
    }

    override fun onStart() {
        super.onStart()
        // A transparent window background means only the inflated layout's own shape shows around
        // the content.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.setOnDismissListener { dialog ->
            AppLogger.logInfo { dismissTag() }
            mixpanelAPIWrapper.trackEvent(AnalyticsEvent.LOCATION_EXIT_PROMPT)
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lazy properties are first read here, at click time, so the arguments must already
        // have been attached by newInstance.
        binding!!.grantAccessButton.onThrottledClick {
            AppLogger.logDebug { grantAccessTag() }
            geoCheckInEventSender.onResult(
                CheckInStatus.LocationRequestPermission(
                    latitude,
                    longitude,
                    geoCheckInDistance,
                    reservationId
                )
            )
            dismiss()
        }

        binding!!.noButton.onThrottledClick {
            AppLogger.logInfo { noClickTag() }
            mixpanelAPIWrapper.trackEvent(AnalyticsEvent.LOCATION_DENIED)
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AppLogger.logLifecycle()
        binding = GeoCheckInBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        AppLogger.logLifecycle()
        super.onDestroyView()
        binding = null
    }

    companion object {
        fun newInstance(
            reservationId: String,
            latitude: Double?,
            longitude: Double?,
            geoCheckInDistance: Long?
        ): GeoCheckInDialogFragment {
            AppLogger.logLifecycle {
                with(reservationId) {
                    "reservationId->$this, geoCheckInDistance=$geoCheckInDistance"
                }
            }

            // putArgs stores each pair under the key the lazy properties read; the keys must stay
            // identical on both sides.
            return GeoCheckInDialogFragment().putArgs(
                "ArgReservationId" to reservationId,
                "ArgLatitude" to latitude,
                "ArgLongitude" to longitude,
                "ArgGeoCheckInDistance" to geoCheckInDistance
            )
        }
    }
}

/**
 * Message builders passed into the logging lambdas.
 */
private fun dismissTag() = "CLICK: outside location dialog window"
private fun noClickTag() = "CLICK: noButton"
private fun grantAccessTag() = "CLICK: grantAccessButton"
