/*
 * Holds a drawable resource id with an alignment, defaulting to END, and a tint, defaulting to
 * black.
 */
package com.caldano.gritty.ui.components.labels

import androidx.annotation.DrawableRes
import dordera.HorizontalAlignment as ButtonAction
import app.logging.AppLogger as Logger
data class Icon(
        @DrawableRes val iconId: Int,
        val horizontalAlignment: ButtonAction = ButtonAction.END,
        val tint: ColorRef = ColorRef.ResourceColor(android.R.color.black)) {
    init {
        Logger.logCreated()
    }
}
