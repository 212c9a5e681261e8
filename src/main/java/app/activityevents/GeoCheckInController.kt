/*
 * Decides how a class check-in proceeds from waiver status, first-class status, location
 * permission and the user's distance from the studio, and turns the resulting CheckInStatus events
 * into dialogs, permission requests or navigation. performCheckInButtonClick is the entry point:
 * it either sends a dialog message through activityEventSender, checks in directly, or calls
 * startGeoCheckIn. startGeoCheckIn checks permission, emits the loading event and asks
 * checkUserWithinDistance for a one-shot location, whose boolean answer sendGeoCheckInResult turns
 * into an event. Those events later reach handleGeoCheckInEvent, which shows each dialog under a
 * fixed fragment tag only when no fragment with that tag exists yet. The object holds no fields;
 * the only state it writes is isLocationRequested on UserSettings.
 */
package app.activityevents

import android.Manifest
import android.content.Context
import android.location.Location
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentManager
import app.analytics.buildClassProperties
import app.analytics.MixpanelTracker
import app.dialogs.CallStudioDialog
import app.dialogs.CheckInDialog
import app.dialogs.GeoCheckInFragment
import app.locationselect.CheckInDialog as CheckInDialogData
import app.locationselect.DialogMessage
import app.locationselect.GeoCheckInDialogFragment
import app.locationselect.LocationSettingsDialog
import app.logging.AppLogger
import app.preferences.UserSettings
import app.analytics.AnalyticsEvent
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.CancellationTokenSource
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.ScheduledClass
import com.caldano.gritty.ui.navigation.Navigator
import com.caldano.gritty.ui.reserve.ReserveConfirmationCheckedInFragment
import app.activityevents.CheckInStatus as GeoCheckInEvent
import app.activityevents.ToggleMode as LoadingEvent

@Suppress("LongParameterList", "TooManyFunctions")
object GeoCheckInController {
    /**
     * Runs once, when the object is first accessed.
     */
    init {
        AppLogger.logCreated()
    }

    /**
     * With permission, LoadingEvent.SHOW is sent before the asynchronous location lookup, and the
     * geo check-in event arrives later from the location task's listener. Without permission, the
     * first call with non-null userSettings sends LocationRequestDialog, and later calls send
     * Pending instead. With userSettings null, the call always goes straight to Pending.
     */
    fun startGeoCheckIn(
        context: Context,
        userSettings: UserSettings? = null,
        reservationId: String,
        studioLatitude: Double?,
        studioLongitude: Double?,
        geoCheckInDistance: Long?,
        geoCheckInEventSender: ResultCallback<in GeoCheckInEvent>,
        loadingEventSender: ResultCallback<in LoadingEvent>,
        scheduledClass: ScheduledClass? = null,
        studioPhoneNumber: String? = null
    ) {
        AppLogger.logDebug {
            reservationParamsLogMessage(
                reservationId,
                studioLatitude,
                studioLongitude,
                geoCheckInDistance
            )
        }

        // Above API level R, coarse location alone is enough, because from Android 12 the user can
        // grant only approximate location. On R and below, only fine location counts.
        val isPermissionGranted = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            context.hasAnyPermission(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            )
        } else {
            context.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
        }

        if (isPermissionGranted) {
            AppLogger.logVerbose { permissionGrantedLogMessage() }
            loadingEventSender.onResult(LoadingEvent.SHOW)
            checkUserWithinDistance(
                studioLatitude,
                studioLongitude,
                geoCheckInDistance,
                context,
                isUserWithinDistance = { userWithinDistance ->
                    sendGeoCheckInResult(
                        geoCheckInEventSender,
                        reservationId,
                        scheduledClass,
                        studioPhoneNumber,
                        studioLatitude,
                        studioLongitude,
                        geoCheckInDistance,
                        userWithinDistance
                    )
                }
            )
        } else {
            AppLogger.logVerbose { permissionNotGrantedLogMessage() }
            // The flag is written after the dialog event is sent, so the request dialog is offered
            // once per stored setting. Afterwards, Pending leads handleGeoCheckInEvent to show the
            // location settings dialog instead.
            if (userSettings != null && !userSettings.isLocationRequested) {
                AppLogger.logDebug { locationNotRequestedLogMessage() }
                geoCheckInEventSender.onResult(
                    GeoCheckInEvent.LocationRequestDialog(
                        studioLatitude,
                        studioLongitude,
                        geoCheckInDistance,
                        reservationId
                    )
                )
                userSettings.isLocationRequested = true
            } else {
                AppLogger.logDebug { locationAlreadyRequestedLogMessage() }
                geoCheckInEventSender.onResult(GeoCheckInEvent.Pending)
            }
        }
    }

    /**
     * Within distance leads to AttemptCheckIn. Outside distance sends the call-studio warning when
     * a phone number is known, and the plain warning otherwise. Missing coordinates, a null
     * location and a failed location request also arrive here as false, so they produce a warning
     * rather than a separate error event.
     */
    private fun sendGeoCheckInResult(
        geoCheckInEventSender: ResultCallback<in GeoCheckInEvent>,
        reservationId: String,
        scheduledClass: ScheduledClass?,
        studioPhoneNumber: String?,
        studioLatitude: Double?,
        studioLongitude: Double?,
        geoCheckInDistance: Long?,
        userWithinDistance: Boolean
    ) {
        if (userWithinDistance) {
            AppLogger.logVerbose { withinDistanceLogMessage() }
            geoCheckInEventSender.onResult(
                GeoCheckInEvent.AttemptCheckIn(
                    reservationId,
                    scheduledClass
                )
            )
        } else {
            AppLogger.logVerbose { outsideDistanceLogMessage() }
            if (studioPhoneNumber != null) {
                AppLogger.logVerbose { callStudioWarningLogMessage() }
                geoCheckInEventSender.onResult(
                    GeoCheckInEvent.LocationAccessWarningCallStudio(
                        studioLatitude,
                        studioLongitude,
                        geoCheckInDistance,
                        reservationId,
                        studioPhoneNumber
                    )
                )
            } else {
                AppLogger.logVerbose { locationAccessWarningLogMessage() }
                geoCheckInEventSender.onResult(
                    GeoCheckInEvent.LocationAccessWarning(
                        studioLatitude,
                        studioLongitude,
                        geoCheckInDistance,
                        reservationId
                    )
                )
            }
        }
    }

    /**
     * Skips both the permission check and the distance check, and sends the same AttemptCheckIn
     * event that the within-distance path produces, right after the loading event.
     */
    fun handleNoGeolocationCheckIn(
        reservationId: String,
        geoCheckInEventSender: ResultCallback<in GeoCheckInEvent>,
        loadingEventSender: ResultCallback<in LoadingEvent>,
        scheduledClass: ScheduledClass
    ) {
        loadingEventSender.onResult(LoadingEvent.SHOW)
        geoCheckInEventSender.onResult(
            GeoCheckInEvent.AttemptCheckIn(
                reservationId,
                scheduledClass
            )
        )
    }

    /**
     * Handles the UI side of the events that the other methods emit. Each dialog branch looks up
     * its tag first, so a repeated event does not stack a second copy of the same dialog.
     * LocationRequestDialog and LocationAccessWarning share the tag
     * "RequestLocationDialogFragment", so while either dialog is present the other is not shown.
     * Event types not matched by a branch only produce a warning log.
     */
    fun handleGeoCheckInEvent(
        requestPermissionLauncher: ActivityResultLauncher<Array<String>>,
        childFragmentManager: FragmentManager,
        geoCheckInEvent: GeoCheckInEvent,
        navigator: Navigator? = null
    ) {
        AppLogger.logDebug()
        when (geoCheckInEvent) {
            is GeoCheckInEvent.LocationRequestDialog -> {
                AppLogger.logVerbose { locationRequestDialogEventName() }
                showRequestLocationDialog(
                    childFragmentManager,
                    geoCheckInEvent.reservationId,
                    geoCheckInEvent.studioLatitude,
                    geoCheckInEvent.studioLongitude,
                    geoCheckInEvent.geoCheckInDistance
                )
            }

            is GeoCheckInEvent.LocationRequestPermission -> {
                AppLogger.logVerbose { locationRequestPermissionEventName() }
                // The requested set must stay the same as the set checked in startGeoCheckIn;
                // otherwise a grant here might not satisfy that check.
                requestPermissionLauncher.launch(
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                        arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        )
                    } else {
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
                    }
                )
            }

            is GeoCheckInEvent.Pending -> {
                AppLogger.logVerbose { settingsEventName() }
                val existingFragment = childFragmentManager.findFragmentByTag(
                    "LocationSettingsDialogFragment"
                )
                if (existingFragment == null) {
                    LocationSettingsDialog().show(
                        childFragmentManager,
                        "LocationSettingsDialogFragment"
                    )
                }
            }

            is GeoCheckInEvent.SuccessWithinBookingWindow -> {
                AppLogger.logVerbose { successWithinWindowEventName() }
                // When navigator is null, this event causes no navigation.
                navigator?.openScreen(
                    ReserveConfirmationCheckedInFragment.newInstance(
                        geoCheckInEvent.reservation
                    )
                )
            }

            is GeoCheckInEvent.Success -> {
                // The cast to Success inside successEventLogMessage holds only because it is
                // called from this branch.
                AppLogger.logVerbose { successEventLogMessage(geoCheckInEvent) }
                val reservationId: String = geoCheckInEvent.reservationId
                val reservationStatus: String = geoCheckInEvent.reservationStatus
                val existingFragment =
                    childFragmentManager.findFragmentByTag("GeoCheckInSuccessDialog")
                if (existingFragment == null) {
                    AppLogger.logVerbose {
                        reservationStatusLogMessage(
                            reservationId,
                            reservationStatus
                        )
                    }
                    GeoCheckInFragment.newInstance(reservationId, reservationStatus)
                        .show(childFragmentManager, "GeoCheckInSuccessDialog")
                }
            }

            is GeoCheckInEvent.LocationAccessWarning -> {
                // Geocheckin failed, show information dialog to user
                AppLogger.logVerbose { locationAccessWarningEventLogMessage() }
                // Uses the same tag as showRequestLocationDialog, so a request dialog that is
                // already open keeps this warning from appearing.
                val existingFragment =
                    childFragmentManager.findFragmentByTag(
                        "RequestLocationDialogFragment"
                    )
                if (existingFragment == null) {
                    CheckInDialog.newInstance(
                        geoCheckInEvent.locationLatitude,
                        geoCheckInEvent.locationLongitude,
                        geoCheckInEvent.geoCheckInDistance,
                        geoCheckInEvent.reservationId
                    ).show(
                        childFragmentManager,
                        "RequestLocationDialogFragment"
                    )
                }
            }

            is GeoCheckInEvent.LocationAccessWarningCallStudio -> {
                // Geocheckin failed, show information dialog to user
                AppLogger.logVerbose { callStudioWarningEventLogMessage() }
                val existingFragment =
                    childFragmentManager.findFragmentByTag(
                        "RequestLocationCallStudioDialogFragment"
                    )
                if (existingFragment == null) {
                    // Only the phone number reaches this dialog; the coordinates and distance
                    // carried by the event are not used here.
                    CallStudioDialog.newInstance(geoCheckInEvent.studioPhoneNumber).show(
                        childFragmentManager,
                        "RequestLocationCallStudioDialogFragment"
                    )
                }
            }

            else -> {
                AppLogger.logWarning { unexpectedEventLogMessage(geoCheckInEvent) }
            }
        }
    }

    /**
     * Shows the permission explanation dialog, passing along the reservation and studio data it
     * needs. Nothing is shown if a fragment with the same tag is already present.
     */
    private fun showRequestLocationDialog(
        fragmentManager: FragmentManager,
        reservationId: String,
        studioLatitude: Double?,
        studioLongitude: Double?,
        geoCheckInDistance: Long?
    ) {
        AppLogger.logDebug()
        val existingFragment =
            fragmentManager.findFragmentByTag("RequestLocationDialogFragment")
        if (existingFragment == null) {
            GeoCheckInDialogFragment.newInstance(
                reservationId,
                studioLatitude,
                studioLongitude,
                geoCheckInDistance
            ).show(
                fragmentManager,
                "RequestLocationDialogFragment"
            )
        }
    }

    /**
     * When any of the three studio inputs is null, isUserWithinDistance receives false
     * synchronously. Otherwise it receives the answer later from the location task's success or
     * failure listener. locationClient can be replaced by the caller and defaults to the fused
     * provider for the given context.
     */
    fun checkUserWithinDistance(
        studioLatitude: Double?,
        studioLongitude: Double?,
        geoCheckInDistance: Long?,
        context: Context,
        locationClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context),
        isUserWithinDistance: (Boolean) -> Unit
    ) {
        AppLogger.logDebug {
            locationParamsLogMessage(studioLatitude, studioLongitude, geoCheckInDistance)
        }
        if (studioLatitude != null && studioLongitude != null && geoCheckInDistance != null) {
            // This requests a single current fix at high accuracy. The CancellationTokenSource is
            // created inline and not kept, so this code never cancels the request.
            val currentLocation = locationClient.getCurrentLocation(
                LocationRequest.PRIORITY_HIGH_ACCURACY,
                CancellationTokenSource().token
            )
            // The non-null coordinates and distance are captured here, so the task listener only
            // has to supply the location value, which is cast back to Location?.
            val locationCallback: (Any?) -> Unit = { userLocation ->
                checkDistanceToStudio(
                    isUserWithinDistance,
                    geoCheckInDistance,
                    studioLatitude,
                    studioLongitude,
                    userLocation as Location?
                )
            }

            currentLocation.addOnSuccessListener { location: Location? ->
                invokeLocationCallback(locationCallback, location)
            }.addOnFailureListener { ex ->
                onLocationError(isUserWithinDistance, ex)
            }
        } else {
            isUserWithinDistance.invoke(false)
        }
    }

    private fun checkDistanceToStudio(
        isUserWithinDistance: (Boolean) -> Unit,
        geoCheckInDistance: Long,
        studioLatitude: Double,
        studioLongitude: Double,
        location: Location?
    ) {
        AppLogger.logVerbose { currentLocationRequestLogMessage() }
        if (location != null) {
            AppLogger.logVerbose { userLocationLogMessage(location) }
            // The studio coordinates are placed in a Location object so that Location.distanceTo
            // can return the distance in meters.
            val locationStudio = Location("")
            locationStudio.latitude = studioLatitude
            locationStudio.longitude = studioLongitude

            val distance: Float = location.distanceTo(locationStudio)
            AppLogger.logVerbose { distanceLogMessage(distance) }
            // The comparison is inclusive. With a geoCheckInDistance of 100, distances of 99.5 and
            // 100.0 give true, while 100.3 gives false.
            isUserWithinDistance.invoke((distance <= geoCheckInDistance))
        } else {
            // A null location, meaning no current fix was returned, is treated as being out of
            // range.
            isUserWithinDistance.invoke(false)
        }
    }

    /**
     * Forwards the task result to the untyped callback built in checkUserWithinDistance.
     */
    @JvmName("invokeLocationCallback")
    private fun invokeLocationCallback(callback: (Any?) -> Unit, value: Any?) {
        callback.invoke(value)
    }

    /**
     * A failed location request is logged and then reported as false, so the user sees the same
     * warning as when out of range.
     */
    private fun onLocationError(isUserWithinDistance: (Boolean) -> Unit, ex: Exception) {
        AppLogger.logError { exceptionLogMessage(ex) }
        isUserWithinDistance.invoke(false)
    }

    /**
     * Unsigned waivers are checked first and override every other path; a null
     * userHasUnsignedWaivers counts as false. After that, nothing at all happens when
     * scheduledClass.location is null, not even the analytics event. Gated locations use the class
     * entity's coordinates with the location's distance. Ungated locations check in directly once
     * a first class has been taken, and show the first-time dialog otherwise.
     */
    fun performCheckInButtonClick(
        context: Context,
        reservationId: String,
        scheduledClass: ScheduledClass,
        userSettings: UserSettings,
        geoCheckInEventSender: ResultCallback<in GeoCheckInEvent>,
        loadingEventSender: ResultCallback<in LoadingEvent>,
        activityEventSender: ResultCallback<in ActivityMessage>,
        mixpanelAPIWrapper: MixpanelTracker,
        studioPhoneNumber: String? = null,
        isUpcomingReservation: Boolean = false
    ) {
        AppLogger.logDebug { checkInClickLogMessage() }
        if (userSettings.userHasUnsignedWaivers == true) {
            AppLogger.logVerbose { waiversLogMessage(userSettings) }
            val dialogDetails = CheckInDialogData.UnsignedWaiverCheckIn(
                dialogMessage = DialogMessage(
                    context.getString(R.string.waivers_form_unsigned_signature),
                    context.getString(R.string.waivers_form_unsigned_dialog)
                )
            )
            // The waiver path and the first-time path send the same message string; only
            // dialogType tells the receiver which dialog to build.
            activityEventSender.onResult(
                ActivityMessage(
                    message = "FirstTimeCheckinDialogFragment",
                    isUpcomingReservation = isUpcomingReservation,
                    dialogType = dialogDetails
                )
            )
        } else {
            scheduledClass.location?.let {
                val locationShouldBeGateGeo =
                    it.gateGeoCheckInByDistance
                if (locationShouldBeGateGeo) {
                    startGeoCheckIn(
                        context,
                        userSettings,
                        reservationId,
                        scheduledClass.classEntity.locationLatitude,
                        scheduledClass.classEntity.locationLongitude,
                        it.geoCheckInDistance,
                        geoCheckInEventSender,
                        loadingEventSender,
                        scheduledClass,
                        studioPhoneNumber
                    )
                } else {
                    if (userSettings.isFirstClassTaken) {
                        AppLogger.logVerbose { checkInWithoutGeolocationLogMessage() }
                        handleNoGeolocationCheckIn(
                            reservationId,
                            geoCheckInEventSender,
                            loadingEventSender,
                            scheduledClass
                        )
                    } else {
                        val dialogDetails = CheckInDialogData.FirstTimeCheckIn(
                            dialogMessage = DialogMessage(
                                context.getString(R.string.geo_check_in_dialog_first_class_header),
                                context.getString(R.string.geo_check_in_dialog_first_class_message)
                            )
                        )
                        activityEventSender.onResult(
                            ActivityMessage(
                                message = "FirstTimeCheckinDialogFragment",
                                isUpcomingReservation = isUpcomingReservation,
                                dialogType = dialogDetails
                            )
                        )
                    }
                }
                // The tap is tracked on every path inside the location block, including when the
                // geo flow ends without a check-in. It is not tracked on the waiver path.
                mixpanelAPIWrapper.track(
                    AnalyticsEvent.CHECK_IN_TAP_BUTTON,
                    scheduledClass.buildClassProperties()
                )
            }
        }
    }
}

/**
 * The helpers below are called only inside the lambdas passed to AppLogger, never directly.
 */
private fun withinDistanceLogMessage() = "User is within geo-checkin distance"

private fun outsideDistanceLogMessage() = "User is outside geo-checkin distance"

private fun callStudioWarningLogMessage() = "use LocationAccessWarningCallStudio"

private fun locationAccessWarningLogMessage() = "LocationAccessWarning"

private fun permissionNotGrantedLogMessage() = "permission not granted!"

private fun locationNotRequestedLogMessage() = "User Location was not requested before"

private fun locationAlreadyRequestedLogMessage() = "User Location has already been requested"

private fun reservationParamsLogMessage(
    reservationId: String,
    studioLatitude: Double?,
    studioLongitude: Double?,
    geoCheckInDistance: Long?
) = "reservationId=$reservationId, studioLatitude=$studioLatitude, studioLongitude=$studioLongitude, geoCheckInDistance=$geoCheckInDistance"

private fun permissionGrantedLogMessage() = "permission granted!"

private fun locationRequestDialogEventName() = "GeoCheckInEvent.LocationRequestDialog"

private fun locationRequestPermissionEventName() = "GeoCheckInEvent.LocationRequestPermission"

/**
 * This text is logged for the Pending event.
 */
private fun settingsEventName() = "GeoCheckInEvent.Settings"

private fun successWithinWindowEventName() = "GeoCheckInEvent.SuccessWithinBookingWindow"

/**
 * This casts its argument to Success, so it may only be called with a Success event.
 */
private fun successEventLogMessage(event: GeoCheckInEvent) = "GeoCheckInEvent.Success: isBookedWithinWindow=${(event as GeoCheckInEvent.Success).isBookedWithinWindow}"

private fun reservationStatusLogMessage(reservationId: String, reservationStatus: String) = "reservationId=$reservationId, reservationStatus=$reservationStatus"

private fun locationAccessWarningEventLogMessage() = "GeoCheckInEvent.LocationAccessWarning: User is not within geo checkin range"

private fun callStudioWarningEventLogMessage() = "GeoCheckInEvent.LocationAccessWarning: Call Studio - User is not within geo checkin range"

private fun unexpectedEventLogMessage(event: GeoCheckInEvent) = "Unexpected GeoCheckInEvent -> $event"

private fun locationParamsLogMessage(studioLatitude: Double?, studioLongitude: Double?, geoCheckInDistance: Long?) = "latitude: $studioLatitude, longitude: $studioLongitude, geoCheckInDistance: $geoCheckInDistance"

private fun currentLocationRequestLogMessage() = "getCurrentLocation.addOnSuccessListener called"

/**
 * The user's raw latitude and longitude are included in the log text.
 */
private fun userLocationLogMessage(location: Location) = "User Location -> latitude: ${location.latitude}, longitude: ${location.longitude}"

private fun distanceLogMessage(distance: Float) = "Distance between user and studio locations is: $distance"

private fun exceptionLogMessage(exception: Exception) = "ex=$exception"

private fun checkInClickLogMessage() = "CLICK: performCheckInButtonClick"

/**
 * A null flag is printed as "null".
 */
private fun waiversLogMessage(userSettings: UserSettings) = "hasUnsignedWaivers = ${userSettings.userHasUnsignedWaivers}"

private fun checkInWithoutGeolocationLogMessage() = "CLICK: check in button, w/o geolocation and firstClassWasTaken"
