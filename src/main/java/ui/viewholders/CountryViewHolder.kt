/*
 * Binds one country row. It shows the country's name and sets a click listener that logs the
 * country code and calls the component's select action with the name.
 */
package ui.viewholders

import android.view.View
import android.widget.TextView
import app.analytics.EventAnalytics
import app.feedback.holders.BindingViewHolder
import app.logging.AppLogger
import com.caldano.gritty.R
import com.caldano.gritty.ui.components.CountryComponent

/** One country of the country picker; a tap hands the country's name to countrySelectAction. */
class CountryViewHolder(view: View, private val eventAnalytics: EventAnalytics) :
    BindingViewHolder<CountryComponent>(view) {
    private val countryView: TextView = view.findViewById(R.id.country_name)

    override fun onBindItem(fromItem: CountryComponent?, toItem: CountryComponent) {
        AppLogger.logBind { "country=${toItem.country}" }
        countryView.text = toItem.country
        // Set on each bind, replacing the previous listener, so a recycled row acts only for its
        // current country.
        countryView.setOnClickListener {
            AppLogger.logClick { "CLICK: country ${toItem.countryCode}" }
            toItem.countrySelectAction(toItem.country)
        }
    }
}
