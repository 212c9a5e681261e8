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

    override fun contentSameAs(otherComponent: Any): Boolean {
        Logger.logCall()
        // Every field, the -1 padding defaults included, takes part in this comparison, so
        // changing any of them marks the content as changed; other types give false.
        return (otherComponent as? TextComponent) == this
    }
}
