/*
 * Models one instructor row bound to the list item layout, with its selection flag, text style and
 * background color, and exposes an id plus a content comparison.
 */
package com.caldano.gritty.ui.components

import androidx.annotation.StyleRes
import app.feedback.holders.Component2
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger as XplorLogger
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.Instructor
import com.caldano.gritty.ui.components.labels.ColorRef

@ComponentLayout(layoutId = R.layout.view_instructor_list_item)
data class InstructorSelectionComponent(
    val instructor: Instructor,
    val isSelected: Boolean,
    @StyleRes val labelStyle: Int = R.style.TextViewStyle_18sp,
    val backgroundColorId: ColorRef = ColorRef.ResourceColor(
        android.R.color.white
    )
) : Component2 {
    init {
        XplorLogger.filters()
    }

    /**
     * Declared in the body rather than the constructor, so data-class equality ignores it; its
     * value is copied from instructor.id.
     */
    override val id: String = instructor.id

    override fun contentSameAs(otherComponent: Any): Boolean {
        XplorLogger.logCompare()
        val otherInstructorSelectionComponent = otherComponent as? InstructorSelectionComponent
        // Any other type makes the elvis return false at once; otherwise data-class equality
        // compares all four constructor values.
        return (otherInstructorSelectionComponent ?: return false) == this
    }
}
