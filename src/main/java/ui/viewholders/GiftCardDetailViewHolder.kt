/*
 * Binds three EditText fields (recipient name, recipient email and message) to a shared
 * MutableStateFlow of GiftCardOptions. Each bind swaps in one fresh TextWatcher per field. When
 * any field changes, its watcher reads all three fields and writes a new GiftCardOptions to the
 * flow, so each value in the flow is a snapshot of the whole form as of the last edit. The fields
 * are looked up lazily on first use, and the watchers are kept in fields so that the next bind can
 * remove them.
 */
package ui.viewholders

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import app.feedback.holders.BindingViewHolder
import app.feedback.holders.Component
import app.logging.AppLogger
import kotlinx.coroutines.flow.MutableStateFlow
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.GiftCardOptions
import com.caldano.gritty.ui.components.GiftCardDetailComponent

/**
 * Displays text fields for the desired gift card detail options including recipient name + email
 * address as well as a user-supplied message.
 */
class GiftCardDetailViewHolder(
    view: View,
    private val giftCardFieldStateFlow: MutableStateFlow<GiftCardOptions>
) : BindingViewHolder<Component>(view) {

    /**
     * Holds the last watcher added to each field, or null before the first bind. bindComponent
     * removes it before adding the next one.
     */
    private var recipientNameWatcher: TextWatcher? = null
    private var recipientEmailWatcher: TextWatcher? = null
    private var messageWatcher: TextWatcher? = null

    val recipientNameEditText: EditText by lazy { view.findViewById<EditText>(R.id.recipientNameEditText) }
    val recipientEmailEditText: EditText by lazy { view.findViewById<EditText>(R.id.recipientEmailEditText) }
    val messageEditText: EditText by lazy { view.findViewById<EditText>(R.id.messageEditText) }
    init {
        AppLogger.start()
    }
    override fun onBindItem(itemComponent: Component?, current: Component) {
        itemComponent as GiftCardDetailComponent?
        current as GiftCardDetailComponent
        bindComponent(itemComponent, current)
    }

    fun bindComponent(itemComponent: GiftCardDetailComponent?, current: GiftCardDetailComponent) {
        AppLogger.enter()
        // Removing the previous watcher first keeps one watcher per field. Without it, every
        // rebind of a recycled holder would add another watcher, and one keystroke would write the
        // flow several times.
        recipientNameEditText.removeTextChangedListener(recipientNameWatcher)
        recipientNameWatcher = object : TextWatcher {
            init {
                AppLogger.start()
            }
            override fun afterTextChanged(s: Editable?) {
                AppLogger.log { buildRecipientNameChangeMessage() }
                // The new name comes from the edited text. The other two values are read from
                // their fields at this moment, so the flow gets the whole form and not just the
                // change.
                giftCardFieldStateFlow.value = GiftCardOptions(s.toString(), recipientEmailEditText.text.toString().trim(), messageEditText.text.toString())
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
        }.also(recipientNameEditText::addTextChangedListener)

        recipientEmailEditText.removeTextChangedListener(recipientEmailWatcher)
        recipientEmailWatcher = object : TextWatcher {
            init {
                AppLogger.start()
            }
            override fun afterTextChanged(s: Editable?) {
                AppLogger.log { buildRecipientEmailChangeMessage() }
                // The typed email is trimmed, so "  x  " is stored as "x". The name and message
                // are passed untrimmed, as in the other two watchers.
                giftCardFieldStateFlow.value = GiftCardOptions(recipientNameEditText.text.toString(), s.toString().trim(), messageEditText.text.toString())
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
        }.also(recipientEmailEditText::addTextChangedListener)

        messageEditText.removeTextChangedListener(messageWatcher)
        messageWatcher = object : TextWatcher {
            init {
                AppLogger.start()
            }
            override fun afterTextChanged(s: Editable?) {
                AppLogger.log { buildMessageChangeMessage() }
                giftCardFieldStateFlow.value = GiftCardOptions(recipientNameEditText.text.toString(), recipientEmailEditText.text.toString().trim(), s.toString())
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
        }.also(messageEditText::addTextChangedListener)
    }
    private fun buildRecipientNameChangeMessage() = "CHANGED: recipientName=$recipientNameEditText"
    private fun buildRecipientEmailChangeMessage() = "CHANGED: recipientEmail=$recipientEmailEditText"
    private fun buildMessageChangeMessage() = "CHANGED: message=$messageEditText"
}
