/*
 * Wraps an Instructor for the item_instructors layout, taking its id from the instructor.
 */
package com.caldano.gritty.ui.components

import app.feedback.holders.Component
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.Instructor

@ComponentLayout(R.layout.item_instructors)
public data class InstructorComponent(val instructor: Instructor) : Component {

    init {
        AppLogger.debug()
    }

    /**
     * Read once at construction from instructor.id.
     */
    override val id: String = instructor.id

    override fun contentSameAs(otherComponent: Any): Boolean {
        AppLogger.verbose()
        // Only name and thumbnail URL are compared, so other Instructor fields, and the id, can
        // differ while the content still matches.
        return (otherComponent as? InstructorComponent)?.instructor?.name == instructor.name && otherComponent.instructor.thumbnailUrl == instructor.thumbnailUrl
    }
}
