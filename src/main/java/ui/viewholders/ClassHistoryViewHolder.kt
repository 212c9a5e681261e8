/*
 * Binds one reservation history row from a ClassHistoryComponent. The row shows the class name,
 * the start time, an optional date, instructor names with the location, up to two instructor
 * photos, and either a colored status label or a check-in button. The generic bind entry casts the
 * components and calls bindClassHistory, which fills each view in turn and sets the visibility of
 * the optional ones. Status text and status color come from two lookups keyed on the same
 * uppercased status string. Clicks go out through the injected result callbacks: the check-in
 * button hands off to GeoCheckInController, and a row tap sends a selection event and then opens
 * reservation details.
 */
package ui.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.activityevents.GeoCheckInController
import app.activityevents.ResultCallback
import app.activityevents.ToggleMode
import app.activityevents.clearImage
import app.activityevents.loadImage
import app.activityevents.setForegroundFromAttr
import app.analytics.ImageLoader
import app.analytics.MixpanelTracker
import app.analytics.parseToFullDate
import app.analytics.parseToShortTime
import app.feedback.holders.BindingViewHolder
import app.feedback.holders.Component
import app.logging.AppLogger
import app.membership.isLateCheckInAllowed
import app.preferences.UserSettings
import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.R
import com.caldano.gritty.persistence.ThemePersistence
import com.caldano.gritty.ui.components.ClassHistoryComponent
import com.caldano.gritty.ui.navigation.Navigator
import com.caldano.gritty.ui.reserve.ReservationDetailsFragment
import com.caldano.gritty.ui.util.marianaviews.MarianaButton
import dordera.RowLabelEventRelay
import java.util.Locale

/**
 * The four ResultCallback senders only receive values from this holder. The geo check-in and
 * activity senders are passed through to GeoCheckInController unchanged.
 */
class ClassHistoryViewHolder(
    private val view: View,
    private val picassoWrapper: ImageLoader,
    private val themePersistence: ThemePersistence,
    private val rowLabelEventSender: ResultCallback<Any>,
    private val navigator: Navigator,
    private val classComponentUtil: ReservationTextFormatter,
    private val userSettings: UserSettings,
    private val geoCheckInEventSender: ResultCallback<Any>,
    private val loadingEventSender: ResultCallback<Any>,
    private val mixpanelAPIWrapper: MixpanelTracker,
    private val activityEventSender: ResultCallback<Any>,
) : BindingViewHolder<Component>(view) {

    /**
     * Each view is found by id the first time it is accessed and is then cached for the life of
     * the holder.
     */
    val titleView: TextView by lazy { view.findViewById(R.id.historyTitle) }
    val instructorsView: TextView by lazy { view.findViewById(R.id.historyInstructor) }
    val dateView: TextView by lazy { view.findViewById(R.id.historyDate) }
    val startTimeView: TextView by lazy { view.findViewById(R.id.historyStartTime) }
    val statusView: TextView by lazy { view.findViewById(R.id.historyStatus) }
    val firstImageView: ImageView by lazy { view.findViewById(R.id.instructorImage) }
    val secondImageView: ImageView by lazy { view.findViewById(R.id.instructorImage2) }
    val actionButton: MarianaButton by lazy { view.findViewById(R.id.action_button) }

    init {
        AppLogger.logConstructor()
    }

    override fun onBindItem(rootComponent: Component?, component: Component) {
        // Throws ClassCastException if any other component type is bound to this holder.
        val classComponent = component as ClassHistoryComponent
        val rootClassComponent = rootComponent as ClassHistoryComponent?
        bindClassHistory(rootClassComponent, classComponent)
    }

    /**
     * Matches on the uppercased raw status passed in, not the display text. Text equal to none
     * of these literals is drawn in black.
     */
    private fun getStatusColor(text: String): Int {
        AppLogger.logFunction()
        // CLASS CANCELLED has display text in getStatusText but no entry here, so it falls through
        // to black.
        return ContextCompat.getColor(
            view.context,
            when (text) {
                "CHECK IN", "GRACED NO SHOW", "STANDARD CANCEL", "GRACED CANCEL", "PENDING", "REMOVED" -> R.color.good
                "PENALTY NO SHOW", "GUEST PENALTY CANCEL", "GUEST PENALTY NO SHOW", "PENALTY CANCEL" -> R.color.penalty
                else -> android.R.color.black
            }
        )
    }

    /**
     * The click listeners set here capture this call's component, and the row listener is replaced
     * or cleared on every bind.
     */
    fun bindClassHistory(
        rootComponent: ClassHistoryComponent?,
        current: ClassHistoryComponent,
    ) {
        AppLogger.logFunction()
        val classEntity = current.scheduledClass.classEntity

        // First instructor image, or the fallback from theme persistence
        val image =
            current.scheduledClass.instructors.firstOrNull { !it.thumbnailUrl.isNullOrEmpty() }?.thumbnailUrl
                ?: themePersistence.getThemeName()

        // Second instructor image, or the fallback from theme persistence
        val image2 = current.scheduledClass.instructors
                .mapNotNull {
                    // Only instructors with a thumbnail survive the filter, and index 1 is the
                    // second of those. With A having no photo and B and C having photos, image is
                    // B's and image2 is C's. If only B has a photo, image2 falls back to the theme
                    // name.
                    AppLogger.verbose { "filter: Instructor=$it" }
                    if (it.thumbnailUrl.isNullOrEmpty()) null else it }
                .getOrNull(1)
                ?.thumbnailUrl ?: themePersistence.getThemeName()


        titleView.text = classEntity.name
        // A null startTime sets null text, which a TextView shows as empty.
        startTimeView.text = classEntity.startTime?.parseToShortTime()


        // Names are joined with a comma and a space between them, so A and B give "A, B".
        var instructorStr = ""
        current.scheduledClass.instructors.forEach {
            instructorStr += (if (instructorStr.isNotEmpty()) ", " else "") + it.name
        }
        // The location is added only when the joined names are non-empty and the location name is
        // neither null nor empty, giving for example "A, B @ Studio 1".
        if (instructorStr.isNotEmpty()) {
            var locationString = ""
            // The also call stores the name in locationString during the null check, so the
            // isNotEmpty test runs on that same value.
            if (current.scheduledClass.location?.name?.also {
                    locationString = it
                } != null && locationString.isNotEmpty()) {
                instructorStr += " @ $locationString"
            }
        }
        instructorsView.text = instructorStr
        // Empty text hides the line with GONE, so the layout keeps no space for it.
        instructorsView.visibility = when {
            instructorStr.isNotEmpty() -> View.VISIBLE
            else -> View.GONE
        }

        if (image != null) {
            AppLogger.verbose { "instructorImage.fetchImage($image, picassoWrapper)" }
            firstImageView.loadImage(image, picassoWrapper)
        } else {
            AppLogger.verbose { "instructorImage.cancelFetch(picassoWrapper)" }
            firstImageView.clearImage(picassoWrapper)
        }
        // The second photo depends on the raw instructor count, not on how many instructors have
        // thumbnails. With two instructors and only one photo, image2 is the theme-name fallback,
        // and it takes the load branch unless that fallback is null.
        if (current.scheduledClass.instructors.size < 2) {
            secondImageView.visibility = View.GONE
        } else if (image2 != null) {
            AppLogger.verbose { "instructorImage2.fetchImage($image2, picassoWrapper)" }
            secondImageView.loadImage(image2, picassoWrapper)
            secondImageView.visibility = View.VISIBLE
        } else {
            AppLogger.verbose { "instructorImage2.cancelFetch(picassoWrapper)" }
            secondImageView.clearImage(picassoWrapper)
            secondImageView.visibility = View.GONE
        }


        // Update UI according to reservation status
        val statusText = getStatusText(current)
        // The check-in button replaces the status label only when both hold: the raw status
        // equals "PENDING" and late check-in is allowed.
        if (current.status.uppercase(Locale.ROOT) == "PENDING" && current.scheduledClass.isLateCheckInAllowed()) {
            statusView.visibility = View.GONE
            actionButton.apply {
                visibility = View.VISIBLE
                // isCheckedIn is false because this branch is reached only for a PENDING status. A
                // PAS layout with a non-blank spot name gets the spot variant of the label.
                text = classComponentUtil.getCheckInLabel(
                    layoutFormat = current.scheduledClass.classEntity.layoutFormat,
                    spotName = current.spotName,
                    isCheckedIn = false
                )
                setOnClickListener {
                    AppLogger.verbose { "CLICK: Check In button (CHECK IN)" }
                    // The loading indicator is shown before the controller runs, and the
                    // controller receives the same loading sender.
                    loadingEventSender.onResult(ToggleMode.SHOW)
                    // A null reservationId is sent as "0", as in the row click below.
                    GeoCheckInController.performCheckInButtonClick(
                        context = context,
                        reservationId = current.reservationId ?: "0",
                        scheduledClass = current.scheduledClass,
                        userSettings = userSettings,
                        geoCheckInEventSender = geoCheckInEventSender,
                        loadingEventSender = loadingEventSender,
                        activityEventSender = activityEventSender,
                        mixpanelAPIWrapper = mixpanelAPIWrapper,
                        isUpcomingReservation = current.isUpcomingReservation
                    )
                }
            }
        } else {
            // Reached for every status other than PENDING, and for PENDING when late check-in is
            // not allowed.
            statusView.text = statusText
            statusView.visibility = View.VISIBLE
            // For example, the status "penalty cancel" uppercases to PENALTY CANCEL, which gives
            // the label_cancelled text in the penalty color.
            statusView.setTextColor(getStatusColor(current.status.uppercase(Locale.ROOT)))
            actionButton.visibility = View.GONE
        }


        // Update UI according to the Show Date flag
        if (current.showDate) {
            dateView.visibility = View.VISIBLE
            // A null startDate leaves the view visible with empty text.
            dateView.text = classEntity.startDate?.parseToFullDate()
        } else {
            dateView.visibility = View.GONE
        }

        // Update UI according to the Clickable flag
        if (current.isClickable) {
            view.contentDescription = "${current.scheduledClass.classEntity.name} ${current.scheduledClass.classEntity.classroomName}"
            view.setOnClickListener {
                // The selection event goes out before the details screen opens, and both use the
                // reservation id, or "0" if it is null.
                AppLogger.verbose { "CLICK: view - postEvent RowLabelEventRelay.Companion.RowLabelSelected(${current.id})" }
                val reservationId = current.reservationId
                rowLabelEventSender.onResult(
                    RowLabelEventRelay.Companion.RowLabelSelected(
                        id = reservationId ?: "0"
                    )
                )
                navigator.openScreen(
                    ReservationDetailsFragment.newInstance(
                        reservationId ?: "0",
                        true
                    )
                )
            }
        } else {
            // Non-clickable rows get a transparent foreground and lose any click listener left
            // from a previous bind.
            view.setForegroundFromAttr(android.R.color.transparent)
            view.setOnClickListener(null)
        }

    }

    // Maps the reservation status to its display text
    private fun getStatusText(component: ClassHistoryComponent): String {
        // Strings are read through the application context rather than the row's view context. For
        // example, "Graced Cancel" uppercases to GRACED CANCEL and maps to label_cancelled_graced.
        AppLogger.logFunction()
        // The status is uppercased with the root locale before matching. Any unlisted status
        // shows the scheduled-class text.
        return when (component.status.uppercase(Locale.ROOT)) {
            "CHECK IN" -> GrittyApplication.appContext().resources.getString(R.string.button_label_check_in)
            "GRACED NO SHOW" -> GrittyApplication.appContext().resources.getString(R.string.label_cancelled_graced_no_show)
            "STANDARD CANCEL" -> GrittyApplication.appContext().resources.getString(R.string.label_standard_cancel)
            "GRACED CANCEL" -> GrittyApplication.appContext().resources.getString(R.string.label_cancelled_graced)
            "PENDING" -> GrittyApplication.appContext().resources.getString(R.string.label_reserved)
            "PENALTY NO SHOW" -> GrittyApplication.appContext().resources.getString(R.string.label_no_show)
            "CLASS CANCELLED" -> GrittyApplication.appContext().resources.getString(R.string.label_class_cancelled)
            "GUEST PENALTY CANCEL" -> GrittyApplication.appContext().resources.getString(R.string.label_cancelled_guest_strike)
            "GUEST PENALTY NO SHOW" -> GrittyApplication.appContext().resources.getString(R.string.label_no_show_guest_strike)
            "PENALTY CANCEL" -> GrittyApplication.appContext().resources.getString(R.string.label_cancelled)
            "REMOVED" -> GrittyApplication.appContext().resources.getString(R.string.label_removed)
            else -> GrittyApplication.appContext().resources.getString(R.string.class_scheduled_text)
        }
    }
}
