/*
 * Binds a live-stream row from the component's LiveStreamWindow. Out shows a scheduling message
 * and hides the action. In hides the message and shows an action text built from the stream url,
 * and tapping it opens that url in a browser through the navigator. themePersistence supplies the
 * action's text color.
 */
package ui.viewholders

import android.view.View
import android.widget.TextView
import app.feedback.holders.BindingViewHolder
import app.logging.AppLogger
import com.caldano.gritty.R
import com.caldano.gritty.persistence.ThemeSettings
import com.caldano.gritty.ui.components.LiveStreamComponent
import com.caldano.gritty.ui.navigation.Navigator

@Suppress("UnusedPrivateMember")
class LiveStreamViewHolder(
    view: View,
    private val navigator: Navigator,
    private val themePersistence: ThemeSettings
) : BindingViewHolder<LiveStreamComponent>(view) {
    init {
        AppLogger.logInit()
    }

    private val itemView: View = view

    private val messageView: TextView by lazy { itemView.findViewById<TextView>(R.id.message_view) }
    private val actionView: TextView by lazy { itemView.findViewById<TextView>(R.id.action_view) }

    override fun onBindItem(
        previousData: LiveStreamComponent?,
        current: LiveStreamComponent
    ) {
        AppLogger.logBind()
        val liveStreamWindow = current.liveStreamWindow
        when (liveStreamWindow) {
            is LiveStreamWindow.Out -> {
                AppLogger.logMessage { outLogMessage() }
                // With bookingWindowMins set, e.g. 15, the message is
                // live_stream_scheduled_minutes formatted with 15; when it is null, the plain
                // live_stream_scheduled string is used.
                val message =
                    liveStreamWindow.bookingWindowMins?.let {
                        itemView.context.getString(
                            R.string.live_stream_scheduled_minutes,
                            it.toInt()
                        )
                            ?: itemView.context.getString(R.string.live_stream_scheduled)
                    } ?: itemView.context.getString(R.string.live_stream_scheduled)

                messageView.visibility = View.VISIBLE
                actionView.visibility = View.GONE
                messageView.text = message
            }
            is LiveStreamWindow.In -> {
                AppLogger.logMessage { inLogMessage() }
                messageView.visibility = View.GONE
                actionView.visibility = View.VISIBLE
                actionView.setTextColor(themePersistence.logoResId)
                actionView.text =
                    itemView.context.getString(R.string.live_stream_now_activate, liveStreamWindow.url)

                AppLogger.logMessage { onClickLogMessage(liveStreamWindow) }
                actionView.setOnClickListener { onActionClick(liveStreamWindow, it) }
            }
        }
    }

    private fun outLogMessage() = "LiveStreamWindow.Out"

    private fun inLogMessage() = "LiveStreamWindow.In"

    /**
     * Called only from the In branch of onBindItem, so the cast to LiveStreamWindow.In holds; a
     * call with Out would throw ClassCastException.
     */
    private fun onClickLogMessage(liveStreamWindow: LiveStreamWindow) =
        "setOnClickListener { navigator.openInBrowser(${(liveStreamWindow as LiveStreamWindow.In).url}) }"

    /**
     * Reached only through the listener set in the In branch, which captures that window, so the
     * cast succeeds.
     */
    private fun onActionClick(liveStreamWindow: LiveStreamWindow, it: View?) {
        navigator.openInBrowser((liveStreamWindow as LiveStreamWindow.In).url)
    }
}
