/*
 * Sealed hierarchy of UI element variants, letting a when over UiComponent be exhaustive; most
 * variants hold nullable payloads.
 */
package com.caldano.gritty.api.models

sealed class UiComponent {
    data class TextComponent(val content: Content?) : UiComponent()
    data class RichTextComponent(val content: Content?) : UiComponent()
    data class IconComponent(val content: Content?) : UiComponent()

    data class ButtonComponent(
        val content: Content?,
        val action: Action?
    ) : UiComponent()

    data class ProgressBarComponent(val progressBar: ProgressBar?) : UiComponent()

    data class BadgesComponent(val badges: List<Badges>?) : UiComponent()
    /**
     * Non-null list that may itself contain rows, allowing nesting.
     */
    data class RowComponents(val components: List<UiComponent>) : UiComponent()
    data class UnknownComponent(val message: String) : UiComponent()
}
