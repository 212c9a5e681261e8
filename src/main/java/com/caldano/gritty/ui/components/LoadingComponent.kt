/*
 * Represents a loading row tied to the loading layout, identified only by a caller-supplied id.
 */
package com.caldano.gritty.ui.components

import app.feedback.holders.Component2
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger as XplorLogger
import com.caldano.gritty.R

@ComponentLayout(layoutId = R.layout.view_loading)
data class LoadingComponent(
    override val id: String
) : Component2 {

    init {
        XplorLogger.filters()
    }

    override fun contentSameAs(otherComponent: Any): Boolean {
        XplorLogger.logCompare()
        val otherLoadingComponent = otherComponent as? LoadingComponent
        // Content equality is the id: any other type gives null, which cannot match the non-null
        // id.
        return otherLoadingComponent?.id == id
    }
}
