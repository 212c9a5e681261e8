/*
 * Base model for class-detail rows. Subclasses supply the id, the spot info and the scheduled
 * class that content comparison uses.
 */
package com.caldano.gritty.ui.components

import app.feedback.holders.Component2
import app.logging.AppLogger
import com.caldano.gritty.repository.models.ScheduledClass

sealed class ClassDetailsComponent(override val id: String, open val spotInfo: String) : Component2 {
    init {
        AppLogger.logInit()
    }
    abstract val scheduledClass: ScheduledClass

    override fun contentSameAs(otherComponent: Any): Boolean {
        AppLogger.logCompare()
        val item = otherComponent as? ClassDetailsComponent
        // A component of any other type is never equal in content, because the null item's values
        // cannot match the non-null scheduledClass.
        return item?.scheduledClass == scheduledClass && item?.spotInfo == spotInfo
    }
}
