/*
 * Wraps a live stream window for its layout under a caller-supplied id, comparing content by the
 * window alone.
 */
package com.caldano.gritty.ui.components

import app.feedback.holders.Component2
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger as XplorLogger
import com.caldano.gritty.R
import ui.viewholders.LiveStreamWindow

@ComponentLayout(layoutId = R.layout.item_live_stream_window)
data class LiveStreamComponent(
    override val id: String,
    val liveStreamWindow: LiveStreamWindow
) : Component2 {
    init {
        XplorLogger.filters()
    }

    override fun contentSameAs(otherComponent: Any): Boolean {
        XplorLogger.logCompare()
        val otherLiveStreamComponent = otherComponent as? LiveStreamComponent
        // Any other type gives null on the left, which never equals the non-null window, so the
        // result is false.
        return otherLiveStreamComponent?.liveStreamWindow == liveStreamWindow
    }
}
