/*
 * Bundles an icon id with the Compose Modifier, colours and Shape used to draw it, without JSON
 * annotations.
 */
package com.caldano.gritty.api.models

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import app.logging.AppLogger
data class ProcessedContent(
    val icon: Int,
    val size: Modifier,
    val iconColor: Color,
    val backgroundColor: Color,
    val shape: Shape
) {
    init {
        AppLogger.trace()
    }
}
