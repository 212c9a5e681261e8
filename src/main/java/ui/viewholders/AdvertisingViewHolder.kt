/*
 * Binds an advertisement banner row by sizing the image from the device width and a fixed ratio,
 * then loading it through the image loader and showing it. A tap on the image logs the click and
 * may send a Mixpanel event. It then records a generic ad-tap event and hands the advertisement to
 * the result callback, which decides what happens next.
 */
package ui.viewholders

import com.caldano.gritty.R
import com.caldano.gritty.repository.models.Advertisement
import app.activityevents.ResultCallback
import app.activityevents.dpToPx
import app.analytics.ImageLoader
import app.analytics.MixpanelTracker
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsEvent2
import app.analytics.EventAnalytics
import app.feedback.holders.BindingViewHolder
import app.logging.AppLogger
import com.caldano.gritty.ui.components.AdvertisingComponent
import android.view.View
import android.widget.ImageView

class AdvertisingViewHolder(view: View, private val eventAnalytics: EventAnalytics, private val picassoWrapper: ImageLoader, private val advertisementEventSender: ResultCallback<Advertisement>, private val mixpanelAPIWrapper: MixpanelTracker) : BindingViewHolder<AdvertisingComponent>(view) {
    private val advertisingImage: ImageView by lazy { view.findViewById<ImageView>(R.id.advertisingImage) }

    init {
        AppLogger.logCreate()
    }

    override fun onBindItem(previousViewModel: AdvertisingComponent?, current: AdvertisingComponent) {
        AppLogger.logBind { describeImageUrls(current) }
        val imageUrl = current.advertisement.imageUrl
        val paddingPx = 8.dpToPx()
        // Usable width is the device width minus four 8dp paddings in pixels; for example, if 8dp
        // is 24px on a 1080px-wide device, the width is 1080 - 96 = 984.
        val screenWidth = current.screenMetrics.deviceWidth.toFloat() - (paddingPx * 4)
        // Banner width-to-height ratio
        val imageHeight = screenWidth.div(1.8808777f)
        AppLogger.logEvent { describeLoad(current, screenWidth, imageHeight) }
        // If createRequest returns null, the chain stops and nothing is loaded, but the next line
        // still makes the image view visible.
        picassoWrapper.createRequest(imageUrl)?.resize(screenWidth.toInt(), imageHeight.toInt())?.into(advertisingImage)
        advertisingImage.visibility = View.VISIBLE

        // The listener is replaced on each bind, so a recycled holder always reports the component
        // it currently shows.
        advertisingImage.setOnClickListener {
            onAdvertisingImageClick(current)
        }
    }

    private fun describeLoad(viewModel: AdvertisingComponent, screenWidth: Float, imageHeight: Float): String {
        return """picassoWrapper.load(${viewModel.advertisement.imageUrl}) width=${screenWidth}, height=$imageHeight"""
    }

    private fun describeImageUrls(viewModel: AdvertisingComponent): String {
        return """imageUrl=${viewModel.advertisement.imageUrl}, redirectUrl=${viewModel.advertisement.redirectUrl}"""
    }

    private fun onAdvertisingImageClick(viewModel: AdvertisingComponent) {
        AppLogger.logEvent { describeAdClick() }
        val yearInReviewText = "yearinreview"
        // Both URLs are compared in lower case, the image URL first and the redirect URL second.
        // Because of the else-if, a match in both still sends only one Mixpanel event.
        if (viewModel.advertisement.imageUrl.toString().lowercase().contains(yearInReviewText)) {
            trackYearInReviewTap()
        } else if (viewModel.advertisement.redirectUrl.toString().lowercase().contains(yearInReviewText)) {
            trackYearInReviewTap()
        }

        // This event is tracked on every tap, whether or not either URL matched.
        eventAnalytics.trackEvent(AnalyticsEvent2.ADVERTISEMENT_TAPPED)
        AppLogger.logEvent { describeRedirect(viewModel) }
        // The advertisement goes to the callback last, after both analytics events are recorded.
        advertisementEventSender.onResult(viewModel.advertisement)
    }

    private fun describeAdClick(): String {
        return "CLICK: advertisingImage"
    }

    private fun describeRedirect(viewModel: AdvertisingComponent): String {
        return "event to open redirectUrl=${viewModel.advertisement.redirectUrl}"
    }

    private fun trackYearInReviewTap() {
        AppLogger.logBind()
        mixpanelAPIWrapper.trackEvent(AnalyticsEvent.ANDROID_AD_TAP_AD)
    }
}
