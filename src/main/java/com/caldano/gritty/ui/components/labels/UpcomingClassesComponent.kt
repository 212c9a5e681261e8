/*
 * Wraps one Instructor under an id for the layout named in the annotation.
 */
package com.caldano.gritty.ui.components.labels

import com.caldano.gritty.R
import com.caldano.gritty.repository.models.Instructor
import app.feedback.holders.Component2
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger as Logger
@ComponentLayout(layoutId = R.layout.layout_upcoming_classes_instructor)
data class UpcomingClassesComponent(
    override val id: String,
    val instructor: Instructor
) :
    Component2 {
    init {
        Logger.logCreated()
    }

    override fun contentSameAs(otherComponent: Any): Boolean {
        Logger.logCall()
        // Data-class equality compares id and instructor, so whether two instances match rests on
        // Instructor's own equals.
        return (otherComponent as? UpcomingClassesComponent) == this
    }
}
