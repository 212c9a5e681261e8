/*
 * Describes a class cancellation policy row for item_class_cancellation_policy, identified only by
 * its id.
 */
package com.caldano.gritty.ui.components

import com.caldano.gritty.R
import app.feedback.holders.Component
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger
@ComponentLayout(R.layout.item_class_cancellation_policy)
data class ClassCancellationPolicyComponent(
    override val id: String
) : Component {
    init {
        AppLogger.logCreation()
    }

    override fun contentSameAs(otherComponent: Any): Boolean {
        AppLogger.logMethodCall()
        val other = otherComponent as? ClassCancellationPolicyComponent
        // Compares ids alone; any other type gives null, and a non-null id never equals null, so
        // the result is false.
        return id == other?.id
    }
}
