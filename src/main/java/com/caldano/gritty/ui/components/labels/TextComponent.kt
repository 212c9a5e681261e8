package com.caldano.gritty.ui.components.labels

import androidx.annotation.StyleRes
import com.caldano.gritty.R
import app.feedback.holders.Component2
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger as Logger
@ComponentLayout(
    layoutId = R.layout.text_component
)
data class TextComponent(
    override val id: String,
    val content: String,
    val verticalPadding: Int = 0,
    val verticalPaddingBottom: Int = -1,
    val horizontalPadding: Int = 16,
    val horizontalPaddingEnd: Int = -1,
    val backgroundColorId: ColorRef = ColorRef.ResourceColor(R.color.colorTransparent),
    val textColorId: ColorRef = ColorRef.ResourceColor(android.R.color.black),
    @StyleRes val textStyle: Int = R.style.GrittyLabel,
    // One of View.TEXT_ALIGNMENT_*; the default leaves the alignment to the text view's gravity.
    val textAlignment: Int = android.view.View.TEXT_ALIGNMENT_GRAVITY
) : Component2 {
    init {
        Logger.logCreated()
    }

    /**
     * The same label under the names the product screens give its parts: the text with its colour
     * and style, margins above and below, and a background.
     */
    constructor(
        id: String,
        text: String,
        horizontalPadding: Int = 16,
        textColor: ColorRef,
        @StyleRes style: Int,
        topMargin: Int = 0,
        bottomMargin: Int = -1,
        backgroundColor: ColorRef = ColorRef.ResourceColor(R.color.colorTransparent),
    ) : this(id, text, topMargin, bottomMargin, horizontalPadding, -1, backgroundColor, textColor, style)

    override fun contentSameAs(otherComponent: Any): Boolean {
        Logger.logCall()
        // Every field, the -1 padding defaults included, takes part in this comparison, so
        // changing any of them marks the content as changed; other types give false.
        return (otherComponent as? TextComponent) == this
    }
}
