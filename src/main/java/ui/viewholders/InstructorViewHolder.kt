/*
 * Binds an instructor row with a thumbnail, a name and a details button. When the instructor has a
 * thumbnail URL the image is fetched and shown; otherwise any fetch is cancelled and the image is
 * collapsed. The details button records a profile-tap event and then opens the bio screen, passing
 * the instructor in the fragment's arguments.
 */
package ui.viewholders

import com.caldano.gritty.R
import app.activityevents.clearImage as cancelFetch
import app.activityevents.loadImage as fetchImage
import app.analytics.ImageLoader
import app.analytics.putArgs
import app.analytics.AnalyticsEvent2
import app.analytics.EventAnalytics
import app.feedback.holders.BindingViewHolder
import app.instructor.ui.InstructorBioFragment
import app.logging.AppLogger
import com.caldano.gritty.ui.components.InstructorComponent
import com.caldano.gritty.ui.navigation.Navigator
import android.view.View
import android.widget.ImageView
import android.widget.TextView

class InstructorViewHolder(private val view: View, private val picassoWrapper: ImageLoader, private val navigator: Navigator, private val eventAnalytics: EventAnalytics) : BindingViewHolder<InstructorComponent>(view) {
    private val instructorImage: ImageView by lazy { view.findViewById<ImageView>(R.id.instructorImage) }
    private val instructorName: TextView by lazy { view.findViewById<TextView>(R.id.instructorName) }
    private val detailsButton: TextView by lazy { view.findViewById<TextView>(R.id.instructorDetailsButton) }

    init {
        AppLogger.logCreate()
    }

    override fun onBindItem(previousViewModel: InstructorComponent?, current: InstructorComponent) {
        AppLogger.logBind()
        // The let block ends in an assignment and so yields Unit, never null; the run branch
        // therefore runs only when thumbnailUrl itself is null.
        current.instructor.thumbnailUrl?.let { imageUrl ->

            AppLogger.logEvent { describeFetchImage(imageUrl) }
            instructorImage.fetchImage(imageUrl, picassoWrapper)
            instructorImage.visibility = View.VISIBLE
        } ?: run {

            AppLogger.logEvent { describeCancelFetch() }
            // A holder reused from an instructor with a photo must not keep showing that photo, so
            // the null case cancels through the loader and uses GONE to drop the image's space.
            instructorImage.cancelFetch(picassoWrapper)
            instructorImage.visibility = View.GONE

        }
        instructorName.text = current.instructor.name
        // The click listener is set again on every bind so it always captures the current
        // instructor.
        detailsButton.setOnClickListener {
            onDetailsButtonClick(current)
        }
    }

    private fun describeFetchImage(imageUrl: String): String {
        return "instructorImage.fetchImage($imageUrl, picassoWrapper)"
    }

    private fun describeCancelFetch(): String {
        return "instructorImage.cancelFetch(picassoWrapper)"
    }

    private fun onDetailsButtonClick(viewModel: InstructorComponent) {
        AppLogger.logEvent { describeDetailsClick() }
        eventAnalytics.trackEvent(AnalyticsEvent2.INSTRUCTOR_PROFILE_TAPPED)
        AppLogger.logEvent { describeNavigation() }
        // The instructor is stored under this exact key string, so whatever reads the fragment's
        // arguments has to use the same key.
        navigator.openScreen(InstructorBioFragment().putArgs("INSTRUCTOR_KEY+InstructorBioFragment" to viewModel.instructor))
    }

    private fun describeDetailsClick(): String {
        return "CLICK: instructorDetailsButton"
    }

    private fun describeNavigation(): String {
        return "navigator.push(UpcomingReservationsListFragment())"
    }
}
