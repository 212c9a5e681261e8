/*
 * Builds class-details content for item_standard_class_details from a scheduled class, passing the
 * class entity's id and spotInfo up to the ClassDetailsComponent constructor.
 */
package com.caldano.gritty.ui.components

import com.caldano.gritty.R
import com.caldano.gritty.repository.models.ScheduledClass
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger
@ComponentLayout(R.layout.item_standard_class_details)
data class StandardClassDetailsComponent(
    override val scheduledClass: ScheduledClass,
    override val spotInfo: String = ""
) :
    ClassDetailsComponent(scheduledClass.classEntity.id, spotInfo) {

    init {
        AppLogger.filters()
    }
}
