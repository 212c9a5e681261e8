/*
 * Binds the detail panel of one class reservation: the add-on entry, the book-guest row and the
 * cancel button, each shown, hidden or dimmed according to the bound ReservationDetailComponent.
 * Taps become events on three callbacks: cancellation states, a guest reservation mode chosen by
 * the class layout format, and add-on buy or view actions. Some taps are also tracked through
 * EventAnalytics. Every render reassigns the click listeners so they capture the component just
 * bound. A history reservation hides the guest, header and cancel controls and drops the add-ons
 * divider's top margin, which a later non-history bind restores.
 */
package ui.viewholders

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsParam
import app.analytics.EventAnalytics
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.activityevents.ResultCallback
import app.activityevents.ViewUtils
import app.feedback.holders.BindingViewHolder
import app.feedback.holders.Component
import app.feedback.holders.Component2
import app.logging.AppLogger
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.LayoutFormat
import com.caldano.gritty.ui.components.ReservationDetailComponent
import com.caldano.gritty.ui.reserve.CancellationState
import com.caldano.gritty.ui.reserve.ClassReservationMode
import com.caldano.gritty.ui.reserve.ReservationAction
import org.joda.time.DateTime

class ReservationDetailViewHolder(private val view: View,
                                  private val cancelEventSender: ResultCallback<CancellationState>,
                                  private val bookGuestEventSender: ResultCallback<ClassReservationMode>,
                                  private val viewAddonsEventSender: ResultCallback<ReservationAction>,
                                  private val eventAnalytics: EventAnalytics) : BindingViewHolder<Component>(view) {
    init {
        AppLogger.logCreate()
    }

    private val bookGuestLabel: TextView by lazy {
        view.findViewById<TextView>(R.id.reservation_book_guest_label)
    }

    private val bookGuestRow: View by lazy {
        view.findViewById<View>(R.id.reservation_book_guest_row)
    }
    private val addOnsHeader: View by lazy {
        view.findViewById<TextView>(R.id.tv_addons_header)
    }
    private val addOnsTitle: TextView by lazy {
        view.findViewById<TextView>(R.id.addOnsTitle)
    }

    private val addOnsSubtitle: TextView by lazy {
        view.findViewById<TextView>(R.id.addOnsSubtitle)
    }

    private val crossroadsDividerAddOns: View by lazy {
        view.findViewById<View>(R.id.crossroads_divider_add_ons)
    }

    /**
     * Read once while the holder is constructed, before any render zeroes it, so non-history binds
     * can restore the layout's original margin. Accessing the lazy divider here forces its lookup
     * immediately.
     */
    private val dividerTopMargin: Int =
        (crossroadsDividerAddOns.layoutParams as ViewGroup.MarginLayoutParams).topMargin

    private val cancelButton: Button by lazy {
        view.findViewById<Button>(R.id.reservation_cancel_button)
    }

    override fun onBindItem(previous: Component2?, current: Component2) {
        render(
            previous as ReservationDetailComponent?,
            current as ReservationDetailComponent
        )
    }

    fun render(previous: ReservationDetailComponent?, current: ReservationDetailComponent) {
        AppLogger.logRender {
            "Current ReservationDetailComponent: ${current}"
        }
        // Add-ons show for a non-waitlist reservation with add-ons available, or for any history
        // entry; the subtitle and divider follow the title.
        addOnsTitle.visibility = ViewUtils.visibilityFor(
                (!(current.reservation.isWaitlistReservation) && (current.reservation.areAddonsAvailable)) || current.isHistory
        )
        addOnsSubtitle.visibility = addOnsTitle.visibility
        crossroadsDividerAddOns.visibility = addOnsTitle.visibility
        // For example, a history entry with 0 add-ons passes the visibility test but falls to the
        // last branch and is hidden. A history entry with 3 add-ons shows the view text with the
        // count, and a live reservation with 0 shows the recommendation text.
        if (current.addOnsCount > 0) {
            addOnsTitle.text = view.context.getString(R.string.view_addons, current.addOnsCount)
            addOnsSubtitle.text = view.context.getString(R.string.manage)
        } else if (!current.isHistory) {
            addOnsTitle.text = view.context.getString(R.string.int_add_ons)
            addOnsSubtitle.text = view.context.getString(R.string.recommended_add)
        } else {
            addOnsTitle.visibility = View.GONE
            addOnsSubtitle.visibility = View.GONE
            crossroadsDividerAddOns.visibility = View.GONE
        }

        if (current.isHistory) {
            bookGuestLabel.visibility = View.GONE
            bookGuestRow.visibility = View.GONE
            addOnsHeader.visibility = View.GONE
            cancelButton.visibility = View.GONE
            crossroadsDividerAddOns.layoutParams.apply {
                (this as ViewGroup.MarginLayoutParams).topMargin = 0
            }
        } else {
            bookGuestLabel.visibility = View.VISIBLE
            bookGuestRow.visibility = View.VISIBLE
            addOnsHeader.visibility = View.VISIBLE
            // Restores the margin captured at construction, undoing a zero left by an earlier
            // history bind of this recycled holder.
            crossroadsDividerAddOns.layoutParams.apply {
                (this as ViewGroup.MarginLayoutParams).topMargin = dividerTopMargin
            }
            // A checked-in reservation hides the cancel button, but the cancel listener below is
            // still assigned.
            if (current.isUserReservationCheckedIn) {
                cancelButton.visibility = View.GONE
            } else {
                cancelButton.visibility = View.VISIBLE
            }
            // Guest booking is wired only for non-history rows, since the row is hidden otherwise.
            // The tap is tracked before the event is sent.
            bookGuestLabel.setOnClickListener { view ->
                AppLogger.logEvent {
                    "CLICK: bookGuestLabel"
                }
                eventAnalytics.track(
                        AnalyticsEvent.RESERVATION_DETAILS_BOOK_GUEST_TAPPED,
                        AnalyticsParam("reservation_id", current.reservation.id)
                )
                // This when is an expression over LayoutFormat, so every format needs a branch.
                // Only PAS maps to PasReservation, while FCFS and OTHER share FcfsReservation;
                // both carry the class id.
                val bookGuestEvent: ClassReservationMode = when (current.reservation.scheduledClass.classEntity.layoutFormat) {
                    LayoutFormat.PAS -> {
                        ClassReservationMode.PasReservation(classId = current.reservation.scheduledClass.classEntity.id)
                    }
                    LayoutFormat.FCFS,
                    LayoutFormat.OTHER -> {
                        ClassReservationMode.FcfsReservation(classId = current.reservation.scheduledClass.classEntity.id)
                    }

                }
                AppLogger.logEvent {
                    "postEvent bookGuestEvent=${bookGuestEvent}"
                }
                bookGuestEventSender.onResult(bookGuestEvent)
            }
        }

        addOnsTitle.setOnClickListener { view ->
            AppLogger.logEvent {
                "CLICK: addOnsTitle"
            }
            // A count of zero leads to buying, and a positive count leads to viewing the purchased
            // add-ons with isHistory passed along; a negative count sends nothing. Both paths need
            // the class to have a location, since !! throws otherwise.
            if (current.addOnsCount == 0) {
                AppLogger.logEvent {
                    "postEvent ViewAddons.Buy(${current.reservation.id}, ${current.reservation.scheduledClass.location!!.id})"
                }
                viewAddonsEventSender.onResult(ReservationAction.BuyAction(current.reservation.id,
                        current.reservation.scheduledClass.location!!.id))
            } else if (current.addOnsCount > 0) {
                AppLogger.logEvent {
                    "postEvent ViewAddons.Purchased(${current.reservation.id}, ${current.reservation.scheduledClass.location!!.id})"
                }
                viewAddonsEventSender.onResult(ReservationAction.PurchasedAction(current.reservation.id,
                        current.reservation.scheduledClass.location!!.id, current.isHistory))
            }
        }
        // Reservation cancellation is invalid when the reservation was booked by someone else
        // or the class has already started
        val now = DateTime()
        // Being booked by someone else is checked first, so it wins over a class that has already
        // started. Dimmed buttons stay clickable and report a NonCancellable state carrying the
        // reason string.
        if (!current.reservation.isBookedByMe) {
            cancelButton.alpha = 0.25f
            cancelButton.setOnClickListener {
                AppLogger.logEvent {
                    "CLICK: cancelButton - postEvent CancelReservation.NonCancellable BOOKED-BY-OTHER"
                }
                cancelEventSender.onResult(CancellationState.NonCancellable(view.context.getString(R.string.cannot_support_booked_by_other)))
            }
        } else if ((current.reservation.scheduledClass.classEntity.startDateTime
                        ?: now).isBefore(now)) {
            // Reached when the start time is before now. A missing start time falls back to now,
            // and now is not before itself, so such a class stays cancellable.
            cancelButton.alpha = 0.25f
            cancelButton.setOnClickListener {
                AppLogger.logEvent {
                    "CLICK: cancelButton - postEvent CancelReservation.NonCancellable CLASS-IN-PROGRESSS"
                }
                cancelEventSender.onResult(CancellationState.NonCancellable(view.context.getString(R.string.cannot_cancelled_class_in_progress)))
            }
        } else {
            // Only this path tracks the tap. The Cancellable state carries the component id,
            // whereas analytics uses the reservation id.
            cancelButton.alpha = 1f
            cancelButton.setOnClickListener {
                AppLogger.logEvent {
                    "CLICK: cancelButton"
                }
                eventAnalytics.track(
                        AnalyticsEvent.RESERVATION_DETAILS_CANCEL_TAPPED,
                        AnalyticsParam("reservation_id", current.reservation.id)
                )
                AppLogger.logEvent {
                    "postEvent CancelReservation.Cancellable(${current.id})"
                }
                cancelEventSender.onResult(CancellationState.Cancellable(current.id))
            }
        }
    }
}
