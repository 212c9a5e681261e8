/*
 * Renders one class card in a schedule list and routes its taps to reservation, waitlist, check-in
 * and alert screens. onBindItem casts the generic item to ClassComponent and hands it to
 * bindComponent. bindComponent fills text and images, applies the booking-closed and cancelled
 * overlays, then picks button styles and click handlers from the state returned by getClassState.
 * The click handlers show alerts through the dialog host, post ClickEvent values through
 * componentEventSender, open screens through the navigator, or pass check-in to
 * GeoCheckInController. Because a holder is reused for many rows, bindComponent resets several
 * views and listeners before the state branch sets its own.
 */
package ui.viewholders

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsEvent2
import app.analytics.AnalyticsParam
import app.analytics.EventAnalytics
import app.activityevents.AlertDialogHost
import app.activityevents.GeoCheckInController
import app.activityevents.ResultCallback
import app.activityevents.clearImage
import app.activityevents.loadImage
import app.analytics.ImageLoader
import app.analytics.MixpanelTracker
import app.analytics.parseToFullDate
import app.analytics.parseToShortTime
import app.feedback.holders.BindingViewHolder
import app.feedback.holders.Component
import app.feedback.holders.Component2
import app.logging.AppLogger
import app.membership.getClassState
import app.membership.isWithinGeoCheckIn
import app.preferences.UserSettings
import app.theme.ThemeColor
import com.caldano.gritty.R
import com.caldano.gritty.api.models.ReservationType
import com.caldano.gritty.persistence.ThemeSettings
import com.caldano.gritty.repository.models.ClassEntity
import com.caldano.gritty.repository.models.ClassState
import com.caldano.gritty.repository.models.LayoutFormat
import com.caldano.gritty.repository.models.Reservation
import com.caldano.gritty.repository.models.ScheduledClass
import com.caldano.gritty.ui.components.ClassComponent
import com.caldano.gritty.ui.navigation.Navigator
import com.caldano.gritty.ui.reserve.ReservationDetailsActivity
import com.caldano.gritty.ui.reserve.ReservationDetailsFragment
import com.caldano.gritty.ui.reserve.ReserveConfirmationFragment
import com.caldano.gritty.ui.reserve.ReserveFlowActivity
import com.caldano.gritty.ui.reserve.ReserveModalFragment
import com.caldano.gritty.ui.reserve.SpotMapFragment
import com.caldano.gritty.ui.util.marianaviews.MarianaButton
import java.util.Locale
import org.joda.time.DateTime
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

/**
 * Holds the card's views plus every collaborator its click handlers need; the four ResultCallback
 * senders differ only by which one a handler posts to, with check-in using the geo, loading and
 * activity senders together.
 */
class ClassComponentViewHolder(
    private val view: View,
    private val picassoWrapper: ImageLoader,
    private val componentEventSender: ResultCallback<Any?>,
    private val navigator: Navigator,
    private val classComponentUtil: ReservationTextFormatter,
    private val eventAnalytics: EventAnalytics,
    private val alertManager: AlertDialogHost,
    private val themePersistence: ThemeSettings,
    private val userSettings: UserSettings,
    private val geoCheckInEventSender: ResultCallback<Any?>,
    private val loadingEventSender: ResultCallback<Any?>,
    private val mixpanelAPIWrapper: MixpanelTracker,
    private val activityEventSender: ResultCallback<Any?>
) : BindingViewHolder<Component>(view) {

    init { AppLogger.logCreated() }

    /**
     * Each lookup runs findViewById once, on first access, and the result is kept for the life of
     * the holder, so rebinding a recycled row does not search the view tree again.
     */
    val titleView: TextView by lazy { view.findViewById<TextView>(R.id.titleView) }
    val instructorNameView: TextView by lazy { view.findViewById<TextView>(R.id.instructorNameView) }
    val locationView: TextView by lazy { view.findViewById<TextView>(R.id.locationView) }
    val dateView: TextView by lazy { view.findViewById<TextView>(R.id.dateView) }
    val timeView: TextView by lazy { view.findViewById<TextView>(R.id.timeView) }
    val classroomView: TextView by lazy { view.findViewById<TextView>(R.id.classroomView) }
    val durationView: TextView by lazy { view.findViewById<TextView>(R.id.durationView) }
    val spotsView: TextView by lazy { view.findViewById<TextView>(R.id.spotsView) }
    val scrimView: FrameLayout by lazy { view.findViewById<FrameLayout>(R.id.disabledScrim) }
    val reserveButton: MarianaButton by lazy { view.findViewById<MarianaButton>(R.id.reserveButton) }
    val checkInButton: MarianaButton by lazy { view.findViewById<MarianaButton>(R.id.checkInButton) }
    val instructorImageView: ImageView by lazy { view.findViewById<ImageView>(R.id.instructorImage) }
    val instructorImage2View: ImageView by lazy { view.findViewById<ImageView>(R.id.instructorImage2) }
    val instructor2NameView: TextView by lazy { view.findViewById<TextView>(R.id.instructor2NameView) }
    val secondaryClickArea: FrameLayout by lazy { view.findViewById<FrameLayout>(R.id.classComponentClickableArea) }
    val statusView: TextView by lazy { view.findViewById<TextView>(R.id.statusView) }

    /**
     * Only current is read to build the card, so the whole card is derived from current on each
     * bind. Later steps deliberately overwrite earlier ones, so the order of the blocks below
     * decides the final visibility of spotsView and scrimView.
     */
    fun bindComponent(component: ClassComponent?, current: ClassComponent) {
        AppLogger.logState { "Current Scheduled Class -> ${current.scheduledClass}" }
        val scheduledClass = current.scheduledClass
        val classEntity = current.scheduledClass.classEntity
        val location = current.scheduledClass.location?.name
        val primaryInstructor = current.scheduledClass.instructors.firstOrNull()
        val secondaryInstructor = current.scheduledClass.instructors.getOrNull(1)
        // Takes the first instructor that has a non-empty thumbnail, not simply the first
        // instructor. If none has one, it falls back to the theme name from themePersistence, so
        // the clearImage branch below runs only when that also returns null.
        val primaryThumbnail = current.scheduledClass.instructors
                                        .firstOrNull { !it.thumbnailUrl.isNullOrEmpty() }?.thumbnailUrl ?: themePersistence.getThemeName()
        // This is the second instructor that has a thumbnail, which can differ from
        // secondaryInstructor. For example, with instructors [A without URL, B with URL, C with
        // URL], the primary image is B's and this image is C's, while instructor2NameView shows
        // B's name. The also block only logs each instructor and returns the same boolean, so it
        // does not change the filter.
        val secondaryThumbnail = current.scheduledClass.instructors
                                        .filter { !it.thumbnailUrl.isNullOrEmpty().also {value -> AppLogger.logEvent { "filter: Instructor=$it" } } }
                                        .getOrNull(1)?.thumbnailUrl
        val classType = current.scheduledClass.classType

        locationView.text = location
        titleView.text = classEntity.name

        // A null start time makes the safe call yield null, which leaves the TextView empty.
        timeView.text = classEntity.startTime?.parseToShortTime()
        instructorNameView.text = primaryInstructor?.name
        // The name view is collapsed when there is no first instructor or that instructor has no
        // name, so an empty row takes no space.
        instructorNameView.visibility = primaryInstructor?.name?.let { View.VISIBLE } ?: View.GONE

        // Both image branches run on every bind, so a recycled row either starts a new load or
        // clears the previous row's image.
        primaryThumbnail?.let {
            AppLogger.logEvent { "instructorImage.fetchImage($primaryThumbnail, picassoWrapper)" }
            instructorImageView.loadImage(primaryThumbnail, picassoWrapper)
        } ?: run {
            AppLogger.logEvent { "instructorImage.cancelFetch(picassoWrapper)" }
            instructorImageView.clearImage(picassoWrapper)
        }
        secondaryThumbnail?.let {
            AppLogger.logEvent { "instructorImage2.fetchImage($secondaryThumbnail, picassoWrapper)" }
            instructorImage2View.loadImage(secondaryThumbnail, picassoWrapper)
            instructorImage2View.visibility = View.VISIBLE
        } ?: run {
            AppLogger.logEvent { "instructorImage2.cancelFetch(picassoWrapper)" }
            instructorImage2View.clearImage(picassoWrapper)
            instructorImage2View.visibility = View.GONE
        }
        instructor2NameView.text = secondaryInstructor?.name
        instructor2NameView.visibility = secondaryInstructor?.name?.let { View.VISIBLE } ?: View.GONE
        classroomView.text = classEntity.classroomName
        // The duration and the abbreviated-minutes string are joined with no space, so a duration
        // of 45 renders as 45 followed directly by the abbreviation.
        durationView.text = "${classType?.duration}${view.context.getString(R.string.abbreviated_minutes)}"

        // Spots are shown only when the class publishes its remaining count and this list asked
        // for spots. The text is formatted as available out of capacity.
        if (classEntity.isRemainingSpotCountPublic && current.showSpots) {
            spotsView.visibility = View.VISIBLE
            spotsView.text = spotsView.context.getString(R.string.class_component_spots_left, classEntity.availableSpotCount, classEntity.capacity)
        } else {
            spotsView.visibility = View.GONE
        }

        if (current.showDate) {
            dateView.visibility = View.VISIBLE
            dateView.text = classEntity.startDate?.parseToFullDate()
        } else {
            dateView.visibility = View.GONE
        }

        // This is true only when a booking start time exists and is not yet in the past. A null
        // time gives null, which is not false, so it falls to the else branch. The closed overlay
        // hides spots even if the block above showed them.
        if (classEntity.bookingStartDatetime?.isBeforeNow() == false) {
            scrimView.visibility = View.VISIBLE
            scrimView.setOnClickListener{ onClosedClassTapped(it) }
            spotsView.visibility = View.GONE
        } else {
            // The listener is cleared as well as the overlay being hidden, so a recycled row
            // cannot keep a closed-class click handler.
            scrimView.visibility = View.GONE
            scrimView.setOnClickListener(null)
        }

        // A null flag counts as not cancelled. A cancelled class overrides both earlier blocks: it
        // shows the cancelled text in the spots view, replaces the scrim's listener, hides all
        // three action views and returns before the state handling.
        if (classEntity.isCancelled == true) {
            spotsView.visibility = View.VISIBLE
            spotsView.text = spotsView.context.getString(R.string.class_component_spots_cancelled)
            scrimView.visibility = View.VISIBLE
            scrimView.setOnClickListener{ onCancelledClassTapped(it) }
            reserveButton.visibility = View.GONE
            statusView.visibility = View.GONE
            checkInButton.visibility = View.GONE
            return
        } else {
            // This resets the action views that the state branches below switch on selectively.
            // Any branch that does not touch a view leaves it in this state.
            reserveButton.visibility = View.VISIBLE
            statusView.visibility = View.GONE
            checkInButton.visibility = View.GONE
            itemView.setOnClickListener(null)
        }

        // The flag passed in is whether this component carries its own reservation id; the state
        // decides which of the branches below configures the buttons.
        when (scheduledClass.getClassState(current.reservationId == null)) {
            // The button does a quick reserve, while the wider click area opens the full reserve
            // flow with class details.
            ClassState.RESERVE -> {
                AppLogger.logEvent { "RESERVE" }
                reserveButton.setButtonStyleOutlined(ThemeColor.ACCENT)
                reserveButton.text = reserveButton.context.getString(R.string.class_component_label_reserve)
                reserveButton.setOnClickListener { onReserveClicked(classEntity, it) }
                secondaryClickArea.setOnClickListener { onSecondaryReserveClicked(classEntity, it) }
            }
            // The button is left inert and the whole card shows an alert instead; the itemView
            // listener was cleared above, so only full states set it.
            ClassState.CLASS_FULL -> {
                AppLogger.logEvent { "CLASS_FULL" }
                reserveButton.clearStyle()
                reserveButton.text = reserveButton.context.getString(R.string.alert_class_full_title)
                reserveButton.setOnClickListener(null)
                itemView.setOnClickListener { onClassFullClicked(it) }
            }
            ClassState.WAITLIST_FULL -> {
                AppLogger.logEvent { "WAITLIST_FULL" }
                reserveButton.clearStyle()
                reserveButton.text = reserveButton.context.getString(R.string.alert_waitlist_full_title)
                reserveButton.setOnClickListener(null)
                itemView.setOnClickListener { onWaitlistFullClicked(it) }
            }
            // The button opens the waitlist modal directly, while the click area opens the normal
            // reserve flow like an unreserved class.
            ClassState.WAITLIST_ONLY -> {
                AppLogger.logEvent { "WAITLIST_ONLY" }
                reserveButton.setButtonStyleOutlined(ThemeColor.GRAY)
                reserveButton.text = reserveButton.context.getString(R.string.class_component_label_waitlist)
                secondaryClickArea.setOnClickListener { onWaitlistOnlyAreaClicked(classEntity, it) }
                reserveButton.setOnClickListener { onWaitlistOnlyButtonClicked(scheduledClass, it) }
            }
            ClassState.RESERVED,
            ClassState.GUEST_RESERVED -> {
                AppLogger.logEvent { "FIXME: RESERVED, GUEST_RESERVED" }
                val date = DateTime.now()
                val isWithinGeofence = current.scheduledClass.isWithinGeoCheckIn(date, current.reservationType)
                // The status is uppercased with the root locale before comparing, so any casing of
                // the check-in status matches. The standby check uses the device locale instead.
                val isCheckIn = current.reservationStatus?.uppercase(Locale.ROOT) == "CHECK IN"
                val isStandby = current.reservationType?.uppercase(Locale.getDefault()) == "STANDBY"
                val reservationId = current.reservationId
                if (reservationId != null) {
                    // The check-in UI appears only for a non-standby reservation that is either
                    // inside the check-in window or already checked in. Otherwise the reserve
                    // button shows the reservation label. If isMyConfirmedReservation is null,
                    // neither button is changed here.
                    if (!isStandby && (isWithinGeofence || isCheckIn)) {
                        val confirmedReservation = current.isMyConfirmedReservation
                        if (confirmedReservation != null) {
                            reserveButton.visibility = View.GONE
                            // There are four cases. Confirmed and checked in gives a filled, inert
                            // button. Confirmed but not yet checked in gives an outlined button
                            // that starts check-in. Not confirmed but checked in gives the filled,
                            // inert button. Not confirmed and not checked in hides the buttons and
                            // shows statusView.
                            if (confirmedReservation) {
                                if (isCheckIn) {
                                    // The listener is removed so a recycled check-in handler
                                    // cannot fire on an already checked-in card.
                                    checkInButton.setOnClickListener(null)
                                    checkInButton.setButtonStyleFilled(ThemeColor.ACCENT)
                                    checkInButton.text = classComponentUtil.getCheckInLabel(
                                        classEntity.layoutFormat, current.spotName,
                                        isCheckedIn = true
                                    )
                                } else {
                                    checkInButton.setButtonStyleOutlined(ThemeColor.ACCENT)
                                    checkInButton.text = classComponentUtil.getCheckInLabel(
                                        classEntity.layoutFormat, current.spotName,
                                        isCheckedIn = false
                                    )
                                    checkInButton.setOnClickListener { onCheckInClicked(reservationId, current, it) }
                                }
                                checkInButton.visibility = View.VISIBLE
                            } else if (isCheckIn) {
                                checkInButton.setOnClickListener(null)
                                checkInButton.setButtonStyleFilled(ThemeColor.ACCENT)
                                checkInButton.text = classComponentUtil.getCheckInLabel(
                                    classEntity.layoutFormat, current.spotName,
                                    isCheckedIn = true
                                )
                                checkInButton.visibility = View.VISIBLE
                            } else {
                                reserveButton.visibility = View.GONE
                                statusView.visibility = View.VISIBLE
                            }
                        }
                    } else {
                        checkInButton.visibility = View.GONE
                        // The label comes from the formatter, using the layout format, both
                        // reservation ids and the spot name; tapping the button opens the
                        // reservation details screen.
                        reserveButton.text = classComponentUtil.getReservationLabel(
                            classEntity.layoutFormat,
                            reservationId, classEntity.userReservationId, current.spotName
                        )
                        reserveButton.setButtonStyleFilled(ThemeColor.ACCENT)
                        reserveButton.setOnClickListener(onReservationButtonClicked(reservationId))
                    }
                    // Whatever the check-in outcome, the click area always opens details for this
                    // reservation id.
                    secondaryClickArea.setOnClickListener(onReservationAreaClicked(reservationId))
                } else {
                    AppLogger.logEvent { "current.reservationId is null, check for classEntity userReservationId" }
                    // Without an id on the component, the class's own user reservation is used. If
                    // that is also null, this branch sets nothing, and the reserve button keeps
                    // the reset visibility with its previous text and listener.
                    if (classEntity.userReservationId != null) {
                        checkInButton.visibility = View.GONE
                        reserveButton.setButtonStyleFilled(ThemeColor.ACCENT)
                        reserveButton.text = reserveButton.context.getString(R.string.class_component_label_reserved)
                        reserveButton.setOnClickListener { onUserReservationButtonClicked(classEntity, it) }
                        secondaryClickArea.setOnClickListener { onUserReservationAreaClicked(classEntity, it) }
                    }
                }
            }
            ClassState.WAITLISTED -> {
                AppLogger.logEvent { "WAITLISTED" }
                // A null component id, or one equal to the class's user reservation, gets the gray
                // joined style; any other id gets the accent waitlisted style.
                if ((current.reservationId == classEntity.userReservationId) || (current.reservationId == null)) {
                    reserveButton.setButtonStyleFilled(ThemeColor.GRAY)
                    reserveButton.text = reserveButton.context.getString(R.string.alert_waitlist_joined_title)
                } else {
                    reserveButton.setButtonStyleFilled(ThemeColor.ACCENT)
                    reserveButton.text = reserveButton.context.getString(R.string.class_component_label_waitlisted)
                }

                (current.reservationId ?: current.scheduledClass.classEntity.userReservationId)?.let { reservationId ->
                    reserveButton.setOnClickListener(onWaitlistedButtonClicked(reservationId))
                    secondaryClickArea.setOnClickListener(onWaitlistedAreaClicked(reservationId))
                }
            }
        }
    }

    /**
     * The unchecked cast throws ClassCastException if the adapter binds any other Component2 type
     * to this holder; a null item passes as null.
     */
    override fun onBindItem(item: Component2?, current: Component2) {
        bindComponent(item as ClassComponent?, current as ClassComponent)
    }

    /**
     * This is passed as the waitlist modal's creation callback and opens the confirmation screen
     * with the same true flag as onQuickReservationMade.
     */
    private val confirmWaitlistReservation: (reservation: Reservation) -> Unit = {
        AppLogger.logEvent { "navigator.push(ReserveConfirmationFragment.confirmReservation(reservation=$it))" }
        navigator.openScreen(ReserveConfirmationFragment.confirmReservation(it, true))
    }

    private fun onWaitlistFullClicked(view: View) {
        AppLogger.logEvent { "CLICK: itemView - alertManager.alert(Waitlist Full)" }
        alertManager.showAlert(
            itemView.context.getString(R.string.alert_waitlist_full_title),
            itemView.context.getString(R.string.alert_waitlist_full_message),
            itemView.context.getString(android.R.string.ok))
    }

    private fun onClassFullClicked(view: View) {
        AppLogger.logEvent { "CLICK: itemView - alertManager.alert(Class Full)" }
        alertManager.showAlert(
            itemView.context.getString(R.string.alert_class_full_title),
            itemView.context.getString(R.string.alert_class_full_message),
            itemView.context.getString(android.R.string.ok))
    }

    /**
     * There are three paths. A quick reserve on a non-PAS class opens the reserve modal as a
     * standard reservation. A quick reserve on a PAS class opens the spot map in quick mode.
     * Anything else tracks the tap, posts a class-details click and starts ReserveFlowActivity
     * with request code 1203 for the result.
     */
    private fun openReserveFlow(classEntityId: String, quickReserve: Boolean, isPas: Boolean) {
        AppLogger.logState { "classEntityId=$classEntityId, quickReserve=$quickReserve" }
        if (quickReserve && !isPas) {
            AppLogger.logEvent { "got QUICK RESERVATION for FCFS class" }
            eventAnalytics.track(AnalyticsEvent2.SCHEDULE_CLASS_QUICK_RESERVE_TAPPED)
            // onQuickReservationMade is declared further down, but it is read only when a click
            // runs, after construction has initialised every property.
            navigator.popTo(ReserveModalFragment.newInstance(
                    classEntityId,
                    reservationType = ReservationType.STANDARD,
                    onReservationCreated = onQuickReservationMade))
        } else if (quickReserve && isPas) {
            AppLogger.logEvent { "got QUICK RESERVATION for PAS class" }
            eventAnalytics.track(AnalyticsEvent2.SCHEDULE_CLASS_QUICK_RESERVE_TAPPED)
            navigator.openScreen(SpotMapFragment.newInstance(classEntityId, false, quickReserve = true))
        } else {
            AppLogger.logEvent { "Class Card tapped, first show the Class Details" }
            eventAnalytics.track(AnalyticsEvent2.SCHEDULE_RESERVE_TAPPED, AnalyticsParam("class_id", classEntityId))
            componentEventSender.onResult(ClickEvent.TrackClick(AnalyticsEvent.VIEW_CLASS_DETAILS))
            AppLogger.logEvent { "start ReserveFlowActivity - navigator.navigateTo(ReserveFlowActivity)" }
            navigator.navigateTo(ReserveFlowActivity::class.java, classEntityId, requestCode = 1203)
        }
    }

    /**
     * A PAS layout switches the quick reserve to the spot map instead of the modal.
     */
    private fun onReserveClicked(classEntity: ClassEntity, view: View) {
        AppLogger.logEvent { "CLICK: reserveButton" }
        componentEventSender.onResult(ClickEvent.TrackClick(AnalyticsEvent.RESERVE_CLASS))
        openReserveFlow(classEntity.id, true, classEntity.layoutFormat == LayoutFormat.PAS)
    }

    private val onQuickReservationMade: (reservation: Reservation) -> Unit = {
        AppLogger.logEvent { "navigator.push(ReserveConfirmationFragment.confirmReservation(reservation=$it, quickReservation=true))" }
        navigator.openScreen(ReserveConfirmationFragment.confirmReservation(it, true))
    }

    /**
     * This always opens the full flow, so the PAS flag has no effect here.
     */
    private fun onSecondaryReserveClicked(classEntity: ClassEntity, view: View) {
        AppLogger.logEvent { "CLICK: classComponentClickableArea" }
        openReserveFlow(classEntity.id, false, false)
    }

    /**
     * This is the closed-booking overlay handler. It differs from the cancelled handler only in
     * the ClickEvent it posts, so the receiver tells the two apart by that value.
     */
    private fun onClosedClassTapped(view: View) {
        AppLogger.logEvent { "CLICK: disabledScrim" }
        eventAnalytics.track(AnalyticsEvent2.SCHEDULE_CLASS_CELL_TAPPED)
        AppLogger.logEvent { "postEvent ClassComponentEvent.ClosedClassTapped" }
        componentEventSender.onResult(ClickEvent.UntrackedClickSecond)
    }

    private fun onCancelledClassTapped(view: View){
        AppLogger.logEvent { "CLICK: disabledScrim" }
        eventAnalytics.track(AnalyticsEvent2.SCHEDULE_CLASS_CELL_TAPPED)
        AppLogger.logEvent { "postEvent ClassComponentEvent.CancelledClassTapped" }
        componentEventSender.onResult(ClickEvent.UntrackedClickFirst)
    }

    /**
     * This returns a listener that captures the reservation id at bind time, so a later rebind
     * with another id needs a new listener. The area variant below opens the same details screen.
     */
    private fun onWaitlistedButtonClicked(it: String) = { view: View ->
        AppLogger.logEvent { "CLICK: reserveButton - navigator.push(ReservationDetailsFragment($it))" }
        navigator.openScreen(ReservationDetailsFragment.newInstance(it))
    }

    private fun onWaitlistedAreaClicked(it: String) = { view: View ->
        AppLogger.logEvent { "CLICK: classComponentClickableArea - navigator.push(ReservationDetailsFragment($it))" }
        navigator.openScreen(ReservationDetailsFragment.newInstance(it))
    }

    /**
     * The check-in request, loading state and activity results are reported through the three
     * injected senders rather than handled here. The button's context is used because the
     * controller needs a context at click time.
     */
    private fun onCheckInClicked(reservationId: String, c: ClassComponent, v: View) {
            AppLogger.logEvent { "CLICK: Check In button (CHECK IN)" }
            val context = checkInButton.context
            GeoCheckInController.performCheckInButtonClick(
                    context, reservationId, c.scheduledClass, userSettings,
                    geoCheckInEventSender,
                    loadingEventSender,
                    activityEventSender,
                    mixpanelAPIWrapper,
                    isUpcomingReservation = c.isUpcomingReservation
            )
    }

    /**
     * The parameter is nullable, but the only caller passes the id already null-checked in
     * bindComponent.
     */
    private fun onReservationButtonClicked(reservationId: String?) = { _: View ->
        AppLogger.logEvent { "CLICK: reserveButton - navigator.navigateTo(ReservationDetailsActivity($reservationId))" }
        navigator.navigateTo(ReservationDetailsActivity::class.java, reservationId)
    }

    private fun onReservationAreaClicked(reservationId: String?) = { _: View ->
        AppLogger.logEvent { "CLICK: classComponentClickableArea - navigator.navigateTo(ReservationDetailsActivity($reservationId))" }
        navigator.navigateTo(ReservationDetailsActivity::class.java, reservationId)
    }

    /**
     * The non-null assertion depends on this handler being bound only after bindComponent saw a
     * non-null userReservationId; it throws NullPointerException if that id is null when tapped.
     */
    private fun onUserReservationButtonClicked(classEntity: ClassEntity, view: View) {
        AppLogger.logEvent { "CLICK: reserveButton - navigator.push(ReservationDetailsFragment(${classEntity.userReservationId}))" }
        navigator.openScreen(ReservationDetailsFragment.newInstance(classEntity.userReservationId!!))
    }

    private fun onUserReservationAreaClicked(classEntity: ClassEntity, view: View) {
        AppLogger.logEvent { "CLICK: classComponentClickableArea - navigator.push(ReservationDetailsFragment(${classEntity.userReservationId}))" }
        navigator.openScreen(ReservationDetailsFragment.newInstance(classEntity.userReservationId!!))
    }

    /**
     * This shares its behaviour with onSecondaryReserveClicked and always opens the non-quick
     * reserve flow.
     */
    private fun onWaitlistOnlyAreaClicked(classEntity: ClassEntity, view: View) {
        AppLogger.logEvent { "CLICK: classComponentClickableArea" }
        openReserveFlow(classEntity.id, false, false)
    }

    /**
     * This sends the same RESERVE_CLASS click as a normal reserve plus its own waitlist analytics
     * event, then opens the modal as a waitlist reservation whose creation shows the waitlist
     * confirmation.
     */
    private fun onWaitlistOnlyButtonClicked(it: ScheduledClass, view: View) {
        AppLogger.logEvent { "CLICK: waitlist button" }
        componentEventSender.onResult(ClickEvent.TrackClick(AnalyticsEvent.RESERVE_CLASS))
        eventAnalytics.track(AnalyticsEvent2.SCHEDULE_CLASS_QUICK_WAITLIST_TAPPED)
        navigator.popTo(ReserveModalFragment.newInstance(
                it.classEntity.id,
                reservationType = ReservationType.WAITLIST,
                onReservationCreated = confirmWaitlistReservation))
    }
}
