/*
 * Describes an error row that holds only an id and a message.
 */
package com.caldano.gritty.ui.components.labels

import com.caldano.gritty.R
import app.feedback.holders.Component
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger
@ComponentLayout(layoutId = R.layout.item_row_error_text_component)
data class ErrorTextComponent(override val id: String, val errorMessage: String) : Component {

    init {
        AppLogger.log()
    }

    override fun contentSameAs(otherComponent: Any): Boolean {
        AppLogger.check()
        val other = (otherComponent as? ErrorTextComponent)
        // A failed cast gives a null id, which never equals the non-null id, so other is non-null
        // in the second check.
        return other?.id == id && other.errorMessage == errorMessage
    }
}
