/*
 * Builds the reserve modal's button state and spot rows, and records its analytics events.
 * reserveButtonState and buyButtonState make the same choice. A non-reservable class gets a no-op
 * button. A given ReservationType picks the button directly. A null type falls back to the class's
 * reservable type. The first method returns ReserveAction buttons; the second returns BuyAction
 * buttons tied to the class location, built through createActionButton. buildComponents turns the
 * spot info into an ordered list of spacer and spot rows for the user, the guest or both. The
 * factory holds only its injected Resources and EventAnalytics and keeps nothing between calls.
 */
package com.caldano.gritty.ui.reserve

import app.analytics.AnalyticsEventName
import app.analytics.EventAnalytics
import app.analytics.ReserveModalEvent
import android.content.res.Resources
import com.caldano.gritty.R
import com.caldano.gritty.api.models.ReservationType
import com.caldano.gritty.api.models.SpotOptions
import com.caldano.gritty.repository.models.LayoutFormat
import com.caldano.gritty.repository.models.ReservableType
import com.caldano.gritty.repository.models.Reservation
import com.caldano.gritty.repository.models.ScheduledClass
import com.caldano.gritty.ui.components.SpotComponent
import com.caldano.gritty.ui.components.SpotComponent.Companion.SpotType
import com.caldano.gritty.ui.components.sectioning.SpacerComponent
import app.membership.findSpotsForClass
import app.membership.getReservableType
import com.caldano.gritty.ui.reserve.ReservationAction2 as ReservationAction
import app.logging.AppLogger
/**
 * Built by javax.inject, so the dependency graph supplies Resources and EventAnalytics and callers
 * can share one instance without any call-order concerns.
 */
class ReserveModalFactory @javax.inject.Inject constructor(
    private val resources: Resources,
    private val eventAnalytics: EventAnalytics,
) {

    init {
        AppLogger.logInit()
    }

    /**
     * WAITLIST gets the join-waitlist label and every other type gets the book-now label. The pass
     * warning always fills the warning slot, so any waitlist size text has to go in the third,
     * subtitle argument, which defaults to null.
     */
    private fun createActionButton(
        locationId: String,
        type: ReservationType,
        subtitle: String? = null,
    ): ReserveViewState.PrimaryActionUpdated {
        return ReserveViewState.PrimaryActionUpdated(
            resources.getString(
                if (type == ReservationType.WAITLIST)
                    R.string.join_waitlist_button_text
                else
                    R.string.book_now_button_text,
            ),
            resources.getString(R.string.pass_warning_text),
            subtitle,
            ReservationAction.BuyAction(locationId, type),
        )
    }

    /**
     * The boolean picks the event: true logs RESERVATION_SUCCESS and false logs
     * RESERVATION_GUEST_SUCCESS.
     */
    fun trackReservationResult(isClassReservation: Boolean) {
        AppLogger.logEntry()
        eventAnalytics.logEvent(
            when (isClassReservation) {
                true -> AnalyticsEventName.RESERVATION_SUCCESS
                false -> AnalyticsEventName.RESERVATION_GUEST_SUCCESS
            },
        )
    }

    /**
     * Picks the label, warning and ReserveAction type. Order matters: the non-reservable check
     * runs first. After that an explicit reservationType wins over the class's reservable type.
     * The reservable type is read only when reservationType is null.
     */
    fun reserveButtonState(
        scheduledClass: ScheduledClass,
        reservationType: ReservationType?,
        spotOptions: SpotOptions?,
    ): ReserveViewState.PrimaryActionUpdated {
        AppLogger.logEntry()

        // This guard overrides any reservationType the caller passes, so even STANDARD yields a
        // NoOpAction button for a non-reservable class.
        if (scheduledClass.getReservableType() is ReservableType.NonReservable) {
            val mainButtonText = resources.getString(R.string.non_reservable_label)
            val warningText = resources.getString(R.string.non_reservable_warning)
            return ReserveViewState.PrimaryActionUpdated(
                mainButtonText = mainButtonText,
                warningText = warningText,
                primaryActionType = ReservationAction.NoOpAction,
            )
        }

        // Every branch returns, so adding a ReservationType value would leave this when without a
        // matching branch and the function would no longer compile.
        when (reservationType) {
            // With no type given, the class's reservable type decides between waitlist, standby
            // and standard.
            null -> {
                AppLogger.verbose { logNullType() }
                when (scheduledClass.getReservableType()) {
                    is ReservableType.FCFS.WaitList,
                    is ReservableType.PAS.NonStandard.WaitList,
                        -> {
                        val mainButtonText = resources.getString(R.string.waitlist_button_text)
                        // A null waitListCount gives no warning text. A count of 1 uses the
                        // singular string. Any other count, 0 included, is formatted into
                        // waitlist_size_text; for example 3 gives that string filled with 3.
                        val subtitleText =
                            scheduledClass.classEntity.waitListCount?.toInt()?.let { waitListSize ->
                                when (waitListSize) {
                                    1 -> resources.getString(R.string.single_waitlist_size_text)
                                    else -> resources.getString(
                                        R.string.waitlist_size_text,
                                        waitListSize,
                                    )
                                }
                            }
                        return ReserveViewState.PrimaryActionUpdated(
                            mainButtonText = mainButtonText,
                            warningText = subtitleText,
                            primaryActionType = ReservationAction.ReserveAction(ReservationType.WAITLIST),
                        )
                    }

                    is ReservableType.FCFS.Standby,
                    is ReservableType.PAS.NonStandard.Standby,
                    is ReservableType.PAS.NonStandard.StandbyAndWaitlist,
                        -> {
                        // All three standby-like reservable types always get the standby warning
                        // here, unlike the explicit STANDBY branch below, which adds it only for
                        // PAS layouts.
                        val mainButtonText = resources.getString(R.string.reserve_button_text)
                        val warningText = resources.getString(R.string.standby_warning_text)
                        return ReserveViewState.PrimaryActionUpdated(
                            mainButtonText = mainButtonText,
                            warningText = warningText,
                            primaryActionType = ReservationAction.ReserveAction(ReservationType.STANDBY),
                        )
                    }

                    else -> {
                        // Every other reservable type, NonReservable excluded because the guard
                        // already returned, ends up as a plain STANDARD reserve with no warning.
                        val mainButtonText = resources.getString(R.string.reserve_button_text)
                        return ReserveViewState.PrimaryActionUpdated(
                            mainButtonText = mainButtonText,
                            warningText = null,
                            primaryActionType = ReservationAction.ReserveAction(ReservationType.STANDARD),
                        )
                    }
                }
            }

            // Repeats the waitlist label and size text of the null-type waitlist case, so a change
            // to one should be made to the other as well.
            ReservationType.WAITLIST -> {
                AppLogger.verbose { logWaitlistType() }
                val mainButtonText = resources.getString(R.string.waitlist_button_text)
                val warningText =
                    scheduledClass.classEntity.waitListCount?.toInt()?.let { waitListSize ->
                        if (waitListSize == 1) {
                            resources.getString(R.string.single_waitlist_size_text)
                        } else {
                            resources.getString(R.string.waitlist_size_text, waitListSize)
                        }
                    }
                return ReserveViewState.PrimaryActionUpdated(
                    mainButtonText = mainButtonText,
                    warningText = warningText,
                    primaryActionType = ReservationAction.ReserveAction(ReservationType.WAITLIST),
                )
            }

            ReservationType.STANDBY -> {
                AppLogger.verbose { logStandbyType() }
                val mainButtonText = resources.getString(R.string.reserve_button_text)
                // Only a PAS layout gets the standby warning; any other layoutFormat leaves
                // warningText null.
                val warningText =
                    when (scheduledClass.classEntity.layoutFormat) {
                        LayoutFormat.PAS -> resources.getString(R.string.standby_warning_text)
                        else -> null
                    }
                return ReserveViewState.PrimaryActionUpdated(
                    mainButtonText = mainButtonText,
                    warningText = warningText,
                    primaryActionType = ReservationAction.ReserveAction(ReservationType.STANDBY),
                )
            }

            ReservationType.STANDARD -> {
                AppLogger.verbose { logStandardType() }
                val mainButtonText = resources.getString(R.string.reserve_button_text)
                // Fall back to standby when no primary spots are left but standby spots are.
                val reservationTypeToUse =
                    if (spotOptions != null && spotOptions.primaryAvailability == 0 && spotOptions.standbyAvailability > 0) {
                        ReservationType.STANDBY
                    } else {
                        ReservationType.STANDARD
                    }
                // With primaryAvailability 0 and standbyAvailability 2 the action becomes STANDBY.
                // With both at 0, or with null spotOptions, it stays STANDARD. The label is the
                // reserve text either way and no warning is shown.
                return ReserveViewState.PrimaryActionUpdated(
                    mainButtonText = mainButtonText,
                    warningText = null,
                    primaryActionType = ReservationAction.ReserveAction(reservationTypeToUse),
                )
            }
        }
    }

    /**
     * Mirrors reserveButtonState but returns BuyAction buttons through createActionButton, so
     * standby buttons here get the pass warning rather than the standby warning.
     */
    fun buyButtonState(
        scheduledClass: ScheduledClass,
        reservationType: ReservationType?,
        spotOptions: SpotOptions?,
    ): ReserveViewState.PrimaryActionUpdated {
        AppLogger.logEntry()

        // As in reserveButtonState, the non-reservable guard comes before any type handling and
        // returns a NoOpAction rather than a BuyAction.
        if (scheduledClass.getReservableType() is ReservableType.NonReservable) {
            val mainButtonText = resources.getString(R.string.non_reservable_label)
            val warningText = resources.getString(R.string.non_reservable_warning)
            return ReserveViewState.PrimaryActionUpdated(
                mainButtonText = mainButtonText,
                warningText = warningText,
                primaryActionType = ReservationAction.NoOpAction,
            )
        }

        // The location id is resolved once and shared by every BuyAction below; a class with no
        // location still gets a button, just with an empty id.
        val locationId = scheduledClass.location?.id ?: ""

        when (reservationType) {
            null -> {
                AppLogger.verbose { logNullReserveType() }
                when (scheduledClass.getReservableType()) {
                    is ReservableType.FCFS.WaitList,
                    is ReservableType.PAS.NonStandard.WaitList,
                        -> {
                        // The size text follows the same 1 versus other rule as
                        // reserveButtonState, but here it becomes the subtitle because
                        // createActionButton fills the warning slot with the pass warning.
                        val waitlistWarningText =
                            scheduledClass.classEntity.waitListCount?.toInt()?.let { waitListSize ->
                                when (waitListSize) {
                                    1 -> resources.getString(R.string.single_waitlist_size_text)
                                    else -> resources.getString(
                                        R.string.waitlist_size_text,
                                        waitListSize,
                                    )
                                }
                            }
                        return createActionButton(locationId, ReservationType.WAITLIST, waitlistWarningText)
                    }

                    is ReservableType.FCFS.Standby,
                    is ReservableType.PAS.NonStandard.Standby,
                    is ReservableType.PAS.NonStandard.StandbyAndWaitlist,
                        -> {
                        return createActionButton(locationId, ReservationType.STANDBY)
                    }

                    else -> {
                        // Every other reservable type gets a STANDARD BuyAction with the book-now
                        // label.
                        return createActionButton(locationId, ReservationType.STANDARD)
                    }
                }
            }

            ReservationType.WAITLIST -> {
                AppLogger.verbose { logWaitlistReserveType() }
                val waitlistWarningText =
                    scheduledClass.classEntity.waitListCount?.toInt()?.let { waitListSize ->
                        when (waitListSize) {
                            1 -> resources.getString(R.string.single_waitlist_size_text)
                            else -> resources.getString(R.string.waitlist_size_text, waitListSize)
                        }
                    }
                return createActionButton(locationId, ReservationType.WAITLIST, waitlistWarningText)
            }

            ReservationType.STANDBY -> {
                AppLogger.verbose { logStandbyReserveType() }
                // Unlike reserveButtonState, no layoutFormat check is made here; all standby
                // buttons get the same pass-warning button.
                return createActionButton(locationId, ReservationType.STANDBY)
            }

            ReservationType.STANDARD -> {
                AppLogger.verbose { logStandardReserveType() }
                // Fall back to standby when no primary spots are left but standby spots are.
                val reservationTypeToUse =
                    if (spotOptions != null && spotOptions.primaryAvailability == 0 && spotOptions.standbyAvailability > 0) {
                        ReservationType.STANDBY
                    } else {
                        ReservationType.STANDARD
                    }
                // Same fallback as in reserveButtonState: primary 0 with standby 1 or more gives a
                // STANDBY BuyAction, and anything else, including null spotOptions, stays
                // STANDARD.
                return createActionButton(locationId, reservationTypeToUse)
            }
        }
    }

    /**
     * Returns the spot rows for the modal in display order; NoSpotInfo yields an empty list, so
     * the modal shows no spot section.
     */
    fun buildComponents(
        isGuest: Boolean,
        userReservations: List<Reservation>,
        spotInfo: ReserveModalFragment.Companion.SpotInfo,
        classId: String,
    ): List<app.feedback.holders.Component> {
        AppLogger.logEntry()

        return when (spotInfo) {
            is ReserveModalFragment.Companion.SpotInfo.NoSpotInfo -> {
                AppLogger.verbose { logNoSpotInfo() }
                return emptyList()
            }

            is ReserveModalFragment.Companion.SpotInfo.WithSpot -> {
                AppLogger.verbose { logWithSpotInfo() }
                // The order is fixed: a 16 top spacer, then the spot rows, then an 8 bottom spacer
                // added after the branch.
                val spotComponents = mutableListOf<app.feedback.holders.Component>()
                spotComponents.add(
                    SpacerComponent(
                        "User Reservation Top Spot Spacer",
                        16,
                    ),
                )
                // A non-guest reservation gives exactly three items: a spacer, the USER row for
                // spotInfo.spot with the cannot-cancel label, and the bottom spacer.
                if (!isGuest) {
                    spotComponents.add(
                        SpotComponent(
                            id = "User Reservation Spot",
                            spotType = SpotType.USER,
                            spotName = spotInfo.spot.name,
                            spotDescription = spotInfo.spot.description,
                            spotLabel = resources.getString(R.string.spot_user_cannot_cancel_text),
                        ),
                    )
                } else {
                    // In the guest case, spotInfo.spot is the guest's spot, and the user's own
                    // spot for this class is looked up in userReservations through the first part
                    // of findSpotsForClass's result.
                    val userReservationInfo =
                        userReservations.findSpotsForClass(
                            classId,
                        ).first
                    // If the user has their own spot, its USER row and a 16 spacer come before the
                    // guest row, giving five items in all; without one the list has four.
                    if (userReservationInfo != null) {
                        spotComponents.apply {
                            add(
                                SpotComponent(
                                    id = "User Reservation Spot",
                                    spotType = SpotType.USER,
                                    spotName = userReservationInfo.name,
                                    spotDescription = userReservationInfo.description,
                                    spotLabel = resources.getString(R.string.spot_user_reservation_text),
                                ),
                            )
                            add(
                                SpacerComponent(
                                    "User Reservation Spot Spacer",
                                    16,
                                ),
                            )
                        }
                    }
                    spotComponents.add(
                        SpotComponent(
                            id = "Guest Reservation Spot",
                            spotType = SpotType.GUEST,
                            spotName = spotInfo.spot.name,
                            spotDescription = spotInfo.spot.description,
                            spotLabel = resources.getString(R.string.spot_guest_cannot_cancel_text),
                        ),
                    )
                }

                spotComponents.add(
                    SpacerComponent(
                        "User Reservation Bottom Spot Spacer",
                        8,
                    ),
                )
                AppLogger.verbose { logSpotComponents(spotComponents) }
                return spotComponents
            }
        }
    }

    /**
     * The boolean is the reverse of trackReservationResult: here true means guest and logs the
     * guest modal event, while false logs the class modal event.
     */
    fun trackReserveModalViewed(isGuest: Boolean) {
        AppLogger.logEntry()
        eventAnalytics.logViewEvent(
            when (isGuest) {
                true -> ReserveModalEvent.RESERVATION_RESERVE_GUEST_MODAL_VIEWED
                false -> ReserveModalEvent.RESERVATION_RESERVE_CLASS_MODAL_VIEWED
            },
        )
    }

    /**
     * These helpers return fixed strings for AppLogger.verbose. The reserve and buy variants
     * return identical text, so the message alone does not show which of the two methods logged
     * it.
     */
    private fun logStandardType(): String {
        return "ReservationType.STANDARD"
    }

    private fun logStandbyType(): String {
        return "ReservationType.STANDBY"
    }

    private fun logWaitlistType(): String {
        return "ReservationType.WAITLIST"
    }

    private fun logNullType(): String {
        return "reservationType is null"
    }

    private fun logStandardReserveType(): String {
        return "ReservationType.STANDARD"
    }

    private fun logStandbyReserveType(): String {
        return "ReservationType.STANDBY"
    }

    private fun logWaitlistReserveType(): String {
        return "ReservationType.WAITLIST"
    }

    private fun logNullReserveType(): String {
        return "reservationType is null"
    }

    private fun logNoSpotInfo(): String {
        return "ReserveModalFragment.Companion.SpotInfo.NoSpotInfo"
    }

    private fun logWithSpotInfo(): String {
        return "ReserveModalFragment.Companion.SpotInfo.WithSpot"
    }

    /**
     * The string is built from the list's toString, so what it shows depends on each component's
     * own toString.
     */
    private fun logSpotComponents(spotComponents: List<Any>): String {
        return "spotComponents=" + spotComponents
    }
}
