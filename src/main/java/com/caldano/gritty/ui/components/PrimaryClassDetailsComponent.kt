/*
 * Builds a class-details component from a scheduled class, passing the class entity's id and the
 * spot text up to ClassDetailsComponent and logging each creation.
 */
package com.caldano.gritty.ui.components

import com.caldano.gritty.repository.models.ScheduledClass
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger
@ComponentLayout(layoutId = 2131492926)
internal data class PrimaryClassDetailsComponent(
    override val scheduledClass: ScheduledClass,
    override val spotInfo: String = "",
) : ClassDetailsComponent(scheduledClass.classEntity.id, spotInfo) {
    init {
        AppLogger.logCreated()
    }
}
