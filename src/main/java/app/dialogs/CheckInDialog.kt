/*
 * A dialog that offers to cancel or retry a geographic check-in for a reservation. newInstance
 * packs latitude, longitude, an optional distance and the reservation id into the arguments, and
 * lazy properties read them back on first use. The retry button passes those values, the injected
 * settings and both callbacks to GeoCheckInController.startGeoCheckIn, then closes without waiting
 * for a result. As with the other dialogs, onCreateView sends HIDE to the loading callback and
 * inflates the binding. onDestroyView clears it.
 */
package app.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.activityevents.GeoCheckInController
import app.activityevents.ResultCallback
import app.activityevents.ToggleMode
import app.analytics.putArgs
import app.logging.AppLogger
import app.preferences.UserSettings
import app.ui.toolbar.ToolbarScreen
import app.ui.binding.MediaCardBinding
import javax.inject.Inject

class CheckInDialog : DialogFragment(), ToolbarScreen {

    init {
        AppLogger.logCreated()
    }

    /**
     * All three must be injected before onCreateView or a click; an unset lateinit throws.
     */
    @Inject
    lateinit var userSettings: UserSettings

    @Inject
    lateinit var geoCheckInEventSender: ResultCallback<app.activityevents.CheckInStatus>

    @Inject
    lateinit var loadingEventSender: ResultCallback<ToggleMode>

    private var binding: MediaCardBinding? = null
    /**
     * getDouble yields 0.0 when the entry is absent or null. A null coordinate given to
     * newInstance can therefore arrive here as 0.0 rather than null.
     */
    private val latitude by lazy { readLatitude(this) }
    private val longitude by lazy { readLongitude(this) }
    /**
     * The cast gives null when the entry is absent, null or not a Long, for example an Int.
     */
    private val geoCheckInDistance: Long? by lazy { readGeoCheckInDistance(this) }
    /**
     * Defaults to an empty string when the key is missing.
     */
    private val reservationId by lazy { readReservationId(this) }

    private fun onCancelClick(view: View?) {
        AppLogger.logClick { cancelClickMessage() }

        dismiss()
    }

    private fun cancelClickMessage() = "CLICK: cancelButton"

    private fun onTryAgainClick(view: View?) {
        AppLogger.logClick { tryAgainClickMessage() }

        val context = requireContext()

        // This is usually where the lazy arguments are first read, so a dialog created without
        // arguments fails here in requireArguments.
        GeoCheckInController.startGeoCheckIn(
            context,
            userSettings,
            reservationId,
            latitude,
            longitude,
            geoCheckInDistance,
            geoCheckInEventSender,
            loadingEventSender
        )

        // The dialog closes right after starting the check-in. Any outcome reaches the sender
        // passed in, not this dialog.
        dismiss()
    }

    /**
     * Logging the click reads geoCheckInDistance, which triggers its lazy read.
     */
    private fun tryAgainClickMessage() = "CLICK: tryAgainButton - Try again - geoCheckInDistance=$geoCheckInDistance"

    /* DialogFragment */

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppLogger.logCall()

        loadingEventSender.onResult(ToggleMode.HIDE)

        binding = MediaCardBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onStart() {
        AppLogger.logCall()

        super.onStart()

        // Only the background is changed; the window keeps its default size.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.logCall()

        super.onViewCreated(view, savedInstanceState)

        // The top button cancels and the bottom button retries, through the extension names
        // defined below the class.
        requireBinding.primaryButton.setOnClickListener(::onCancelClick)
        requireBinding.secondaryButton.setOnClickListener(::onTryAgainClick)
    }

    override fun onDestroyView() {
        AppLogger.logCall()

        super.onDestroyView()

        binding = null
    }

    private val requireBinding: MediaCardBinding
        get() = binding!!

    /* End DialogFragment */

    /* Companion Object */

    companion object {
        fun newInstance(
            latitude: Double?,
            longitude: Double?,
            geoCheckInDistance: Long?,
            reservationId: String
        ): CheckInDialog {
            AppLogger.logCall { buildLogMessage(latitude, longitude, geoCheckInDistance, reservationId) }

            return CheckInDialog().putArgs(
                ARG_LATITUDE to latitude,
                ARG_LONGITUDE to longitude,
                ARG_GEO_CHECK_IN_DISTANCE to geoCheckInDistance,
                ARG_RESERVATION_ID to reservationId
            ) as CheckInDialog
        }

        /**
         * Each reader uses the same key constant that newInstance writes. Renaming one side
         * without the other silently yields defaults.
         */
        private fun readLatitude(fragment: CheckInDialog): Double = fragment.requireArguments().getDouble(ARG_LATITUDE)

        private fun readLongitude(fragment: CheckInDialog): Double = fragment.requireArguments().getDouble(ARG_LONGITUDE)

        private fun readGeoCheckInDistance(fragment: CheckInDialog): Long? = fragment.requireArguments()
            .get(ARG_GEO_CHECK_IN_DISTANCE) as? Long

        private fun readReservationId(fragment: CheckInDialog) =
            fragment.requireArguments().getString(ARG_RESERVATION_ID, "")

        private fun buildLogMessage(
            latitude: Double?,
            longitude: Double?,
            geoCheckInDistance: Long?,
            reservationId: String
        ) = "latitude = $latitude, longitude = $longitude, geoCheckInDistance = $geoCheckInDistance, reservationId = $reservationId"

        private const val ARG_LATITUDE = "ArgLatitude"
        private const val ARG_LONGITUDE = "ArgLongitude"
        private const val ARG_GEO_CHECK_IN_DISTANCE = "ArgGeoCheckInDistance"
        private const val ARG_RESERVATION_ID = "ArgReservationId"
    }

    /* End Companion Object */
}

/**
 * The media_card buttons under the names this dialog uses: the top one cancels, the bottom one
 * tries again.
 */
private val MediaCardBinding.primaryButton get() = mediaCardTopButton
private val MediaCardBinding.secondaryButton get() = mediaCatBottomButton
