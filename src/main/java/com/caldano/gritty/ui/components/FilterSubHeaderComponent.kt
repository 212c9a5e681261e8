/*
 * Holds a filter type, its count and a flag for further options, shown with the
 * item_filter_subtitle layout.
 */
package com.caldano.gritty.ui.components

import app.feedback.holders.Component
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger
import app.schedule.FilterType
import com.caldano.gritty.R

@ComponentLayout(R.layout.item_filter_subtitle)
public data class FilterSubHeaderComponent(
    public val filterType: FilterType,
    public val count: Int,
    public val hasMoreOptions: Boolean,
) : Component {

    init {
        AppLogger.debug()
    }

    /**
     * Derived from filterType alone, so a changed count or flag keeps the same id.
     */
    override val id: String = filterType.toString()

    override fun contentSameAs(otherComponent: Any): Boolean {
        AppLogger.verbose()
        // Uses data-class equality over the three constructor fields; id is a body property
        // outside that equality, but it follows filterType anyway.
        return (otherComponent as? FilterSubHeaderComponent) == this
    }
}
