/*
 * Binds an AddonComponent to a list row. It fills the name, description and single-unit price
 * text, and joins the same three values into the row's accessibility description. It sizes the row
 * by the component's width type. A tap records an analytics event and hands a product-page
 * buy-flow step to the navigator. The three text views are looked up once, on first use, and
 * reused for later binds.
 */
package com.caldano.gritty.ui.components

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.activityevents.DeviceMetrics
import app.activityevents.dpToPx
import app.analytics.AnalyticsEvent2
import app.analytics.AnalyticsParam
import app.analytics.EventAnalytics
import app.feedback.holders.BindingViewHolder
import app.logging.AppLogger
import app.membership.priceForQuantity
import checkout.BuyFlowPage
import checkout.CheckoutDestination
import com.caldano.gritty.R
import com.caldano.gritty.ui.navigation.Navigator

class AddonComponentViewHolder(private val view: View, private val screenMetrics: DeviceMetrics, private val navigator: Navigator, private val eventAnalytics: EventAnalytics)
    : BindingViewHolder<AddonComponent>(view) {
    init {
        AppLogger.logInit()
    }
    private val descriptionView: TextView by lazy { view.findViewById(R.id.recycler_view_item_description) }
    private val detailsView: TextView by lazy { view.findViewById(R.id.recycler_view_item_details) }
    private val nameView: TextView by lazy { view.findViewById(R.id.recycler_view_item_name) }

    override fun onBindItem(oldItem: AddonComponent?, current: AddonComponent) {
        AppLogger.logCompare()
        // The price for a quantity of 1 feeds both the content description and the details view,
        // so the spoken and shown prices always match.
        val price = current.addon.priceForQuantity(null, quantity = 1)
        view.contentDescription = "${current.addon.name} ${current.addon.description} $price"

        nameView.text = current.addon.name

        // description
        descriptionView.text = current.addon.description

        // price
        detailsView.text = price

        // layout width
        when (current.widthType) {
            is AddonComponent.Companion.WidthType.FullWidth -> {
                AppLogger.logAction { "AddonComponent.Companion.WidthType.FullWidth" }
                // On this path the row spans the whole device width, and its margins are not set
                // here.
                view.layoutParams.width = screenMetrics.deviceWidth
            }
            is AddonComponent.Companion.WidthType.FlexibleWidth -> {
                AppLogger.logAction { "AddonComponent.Companion.WidthType.FlexibleWidth" }
                // This cast throws ClassCastException if the parent's layout params are not
                // MarginLayoutParams.
                val parms = view.layoutParams as ViewGroup.MarginLayoutParams
                when (current.widthType as AddonComponent.Companion.WidthType.FlexibleWidth) {
                    AddonComponent.Companion.WidthType.FlexibleWidth.ExpandedWidth -> {
                        parms.marginStart = 16.dpToPx()
                        parms.marginEnd = 4.dpToPx()
                    }
                    AddonComponent.Companion.WidthType.FlexibleWidth.StandardWidth -> {
                        parms.marginStart = 4.dpToPx()
                        parms.marginEnd = 16.dpToPx()
                    }
                    AddonComponent.Companion.WidthType.FlexibleWidth.CompactWidth -> {
                        parms.marginStart = 4.dpToPx()
                        parms.marginEnd = 4.dpToPx()
                    }
                }
                // The width is the device width minus 60 dp. For example, 1080 px at density 2.0
                // gives 1080 - 120 = 960 px. The margins take 20 dp of that for Expanded and
                // Standard, and 8 dp for Compact.
                parms.width = screenMetrics.deviceWidth - (screenMetrics.deviceDensity * 60).toInt()
            }
        }

        // onclick
        view.setOnClickListener {
            AppLogger.logAction { "CLICK: view" }
            eventAnalytics.trackEvent(AnalyticsEvent2.ADDONS_PRODUCT_DETAILS_TAPPED, AnalyticsParam("Addon Product Id", current.addon.id))
            AppLogger.logAction { "navigator.startBuyFlowAt(BuyFlowPage.ProductPage)" }
            // The checkout destination carries the component's reservation and location ids,
            // together with the addon and its single-purchase flag.
            navigator.handleResult(BuyFlowPage.ProductPage(CheckoutDestination.AddOns(current.reservationId, current.locationId), current.addon, current.isSinglePurchaseProduct))
        }
    }
}
