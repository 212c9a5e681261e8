/*
 * Shows a week of days in the day-list layout, identified by the formatted date of its first day.
 */
package com.caldano.gritty.ui.components

import com.caldano.gritty.R
import com.caldano.gritty.repository.models.DaysOfWeek
import app.feedback.holders.Component2
import app.feedback.holders.ComponentLayout
import java.text.SimpleDateFormat
import java.util.Locale
import app.logging.AppLogger
@ComponentLayout(layoutId = R.layout.item_day_list)
data class DayListComponent(
        val days: DaysOfWeek
) : Component2 {

    init {
        AppLogger.log()
    }

    /**
     * This must stay above id because properties initialize in declaration order. The pattern pads
     * the month but not the day, and the formatter is not part of data-class equality.
     */
    private val dateFormatter = SimpleDateFormat("yyyyMMd", Locale.getDefault())

    override val id: String = dateFormatter.format(days.day1.date)

    override fun contentSameAs(otherComponent: Any): Boolean {
        AppLogger.logComparison()
        return (otherComponent as? DayListComponent)?.days == days
    }
}
