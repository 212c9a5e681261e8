/*
 * Info dialog created through show, which stores the text under an argument key. On view creation
 * the text is read lazily from the arguments and set on the description; if it is absent, the
 * dialog dismisses itself instead. onStart gives the window a transparent background and full
 * width.
 */
package app.locationselect

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.analytics.putArgs
import app.logging.AppLogger
import app.ui.binding.SimpleInfoIconBinding

class SimpleInfoIconDialog : DialogFragment() {
    init {
        AppLogger.info()
    }

    private var binding: SimpleInfoIconBinding? = null
    /**
     * Evaluated on first access in onViewCreated and then cached; requireArguments throws if no
     * bundle was set.
     */
    private val messageText by lazy { readMessageArg(this) }

    /**
     * Throws if used before onCreateView sets binding or after onDestroyView clears it.
     */
    private fun getBinding() = binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppLogger.debug()

        binding = SimpleInfoIconBinding.inflate(inflater, container, false)

        return getBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.debug()
        super.onViewCreated(view, savedInstanceState)

        // If the text argument is missing, no text is set and dismiss() runs instead.
        messageText?.let {
            getBinding().simpleInfoIconDialogDescriptionText.text = it
        } ?: dismiss()
    }

    override fun onDestroyView() {
        AppLogger.debug()
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        AppLogger.debug()
        super.onStart()

        // Transparent background with match-parent width and wrap-content height; no percentage of
        // the screen is applied here.
        dialog?.window?.apply {
            this.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        }
    }

    companion object {
        /**
         * The argument key written here must match the one readMessageArg reads, or the dialog
         * dismisses as soon as it opens.
         */
        fun show(textMessage: String, fragmentManager: FragmentManager) {
            AppLogger.debug { formatMessageText(textMessage) }

            SimpleInfoIconDialog()
                .putArgs(
                    "args_string_text" to textMessage
                )
                .show(fragmentManager, "SimpleInfoIconDialogFragment")
        }

        private fun formatMessageText(textMessage: String): String {
            val constantString = "textMessage"
            return "$constantString: $textMessage"
        }
    }

    private fun readMessageArg(fragment: SimpleInfoIconDialog): String? {
        return fragment.requireArguments().getString("args_string_text")
    }
}
