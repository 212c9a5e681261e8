/*
 * Snapshot nodes for text views and their button, checkable and input subclasses. capturedText
 * decides at construction whether the text is kept or replaced by asterisks under the
 * HierarchyMaskConfiguration. TextViewNode stores that result with the text size and colour.
 * Subclasses pass their view and config up, so their text goes through the same capture, and add
 * their own values such as checked state, on and off labels, or hint.
 */
package view.metadata

import android.widget.Button
import android.widget.CheckBox
import android.widget.CheckedTextView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import android.widget.ToggleButton
import hierarchy.HierarchyMaskConfiguration

/**
 * Text is kept only when the configuration doesn't mask it: masked text becomes one '*' per
 * character. Input fields follow maskInputs, other text views maskTexts.
 */
private fun capturedText(textView: TextView, config: HierarchyMaskConfiguration): String {
    // A null text becomes the empty string, which stays empty whether masked or not.
    val text = textView.text?.toString().orEmpty()
    // With maskInputs on and maskTexts off, an EditText is masked but a plain label is not. With
    // maskTexts on, both are masked.
    val masked = if (textView is EditText) config.maskInputs || config.maskTexts else config.maskTexts
    // The length is kept: "abc" becomes "***". The length counts UTF-16 chars, so a character
    // stored as a surrogate pair gives two asterisks.
    return if (masked) "*".repeat(text.length) else text
}

/**
 * Default arguments are evaluated in order, so text is computed from the textView and config given
 * just before it.
 */
open class TextViewNode internal constructor(
    private val textView: TextView,
    private val config: HierarchyMaskConfiguration,
    private val text: String = capturedText(textView, config),
    private val textSize: Float = textView.textSize,
    private val textColor: Int = textView.currentTextColor,
) : ViewMetadata(textView) {
    override fun equals(other: Any?): Boolean =
        other is TextViewNode && super.equals(other) && text == other.text && textSize == other.textSize &&
            textColor == other.textColor

    /**
     * The text, the Float size and the colour are folded in the same order that equals compares
     * them.
     */
    override fun hashCode(): Int = 31 * (31 * (31 * super.hashCode() + text.hashCode()) + textSize.hashCode()) + textColor
}

/**
 * Adds no values beyond TextViewNode.
 */
open class ButtonNode internal constructor(
    private val button: Button,
    private val config: HierarchyMaskConfiguration,
) : TextViewNode(button, config)

/**
 * Adds the checked state read at construction.
 */
open class CompoundButtonMetadata internal constructor(
    private val compoundButton: CompoundButton,
    private val config: HierarchyMaskConfiguration,
    private val isChecked: Boolean = compoundButton.isChecked,
) : ButtonNode(compoundButton, config) {
    override fun equals(other: Any?): Boolean =
        other is CompoundButtonMetadata && super.equals(other) && isChecked == other.isChecked

    override fun hashCode(): Int = 31 * super.hashCode() + isChecked.hashCode()
}

/**
 * Adds no captured value beyond the compound button's.
 */
data class CheckBoxNode internal constructor(
    private val checkBox: CheckBox,
    private val config: HierarchyMaskConfiguration,
) : CompoundButtonMetadata(checkBox, config)

/**
 * The on and off labels are read at construction, a null label becoming the empty string.
 */
data class SwitchNode internal constructor(
    private val switch: Switch,
    private val config: HierarchyMaskConfiguration,
    private val textOn: String = switch.textOn?.toString().orEmpty(),
    private val textOff: String = switch.textOff?.toString().orEmpty(),
) : CompoundButtonMetadata(switch, config)

data class ToggleButtonNode internal constructor(
    private val toggleButton: ToggleButton,
    private val config: HierarchyMaskConfiguration,
    private val textOn: String = toggleButton.textOn?.toString().orEmpty(),
    private val textOff: String = toggleButton.textOff?.toString().orEmpty(),
) : CompoundButtonMetadata(toggleButton, config)

/**
 * CheckedTextView is not a CompoundButton, so this class records isChecked itself.
 */
data class CheckedTextViewNode internal constructor(
    private val checkedTextView: CheckedTextView,
    private val config: HierarchyMaskConfiguration,
    private val isChecked: Boolean = checkedTextView.isChecked,
) : TextViewNode(checkedTextView, config)

/**
 * The hint is read at construction, null becoming the empty string.
 */
data class EditTextNode internal constructor(
    private val editText: EditText,
    private val config: HierarchyMaskConfiguration,
    private val hint: String = editText.hint?.toString().orEmpty(),
) : TextViewNode(editText, config)
