/*
 * The root of the snapshot hierarchy. ViewMetadata copies a view's id, visibility, position, size,
 * alpha and enabled flag through default arguments when it is built. ViewGroupMetadata and the
 * surface, video and web nodes add their own captured values. equals and hashCode combine the view
 * reference with every captured value, and subclasses extend both by calling super first.
 */
package view.metadata

import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.VideoView
import app.view.Visibility
import hierarchy.HierarchyNode

/**
 * Base node: where the view is, its size and its visibility, read once at construction.
 */
open class ViewMetadata internal constructor(
    private val view: View,
    private val id: Int = view.id,
    private val visibility: Visibility = Visibility.fromInt(view.visibility),
    private val x: Float = view.x,
    private val y: Float = view.y,
    private val width: Int = view.width,
    private val height: Int = view.height,
    private val alpha: Float = view.alpha,
    private val isEnabled: Boolean = view.isEnabled,
) : HierarchyNode {

    /**
     * A snapshot is equal to itself. Otherwise both nodes need the same view, compared with ==,
     * and every captured value equal, so snapshots of one view taken before and after a move
     * differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ViewMetadata) return false
        return view == other.view && id == other.id && visibility == other.visibility && x == other.x &&
            y == other.y && width == other.width && height == other.height && alpha == other.alpha &&
            isEnabled == other.isEnabled
    }

    /**
     * Folds the same fields in the same order that equals compares them, so equal snapshots always
     * hash alike.
     */
    override fun hashCode(): Int {
        var result = view.hashCode()
        result = 31 * result + id
        result = 31 * result + visibility.hashCode()
        result = 31 * result + x.hashCode()
        result = 31 * result + y.hashCode()
        result = 31 * result + width
        result = 31 * result + height
        result = 31 * result + alpha.hashCode()
        result = 31 * result + isEnabled.hashCode()
        return result
    }

    /**
     * The view itself is left out; only the captured values are printed.
     */
    override fun toString(): String =
        "ViewMetadata(id=$id, visibility=$visibility, x=$x, y=$y, width=$width, height=$height, alpha=$alpha, isEnabled=$isEnabled)"
}

/**
 * Adds the number of children the group had at capture.
 */
open class ViewGroupMetadata internal constructor(
    private val viewGroup: ViewGroup,
    private val childCount: Int = viewGroup.childCount,
) : ViewMetadata(viewGroup) {
    override fun equals(other: Any?): Boolean =
        other is ViewGroupMetadata && super.equals(other) && childCount == other.childCount

    override fun hashCode(): Int = 31 * super.hashCode() + childCount
}

open class SurfaceViewMetadata internal constructor(
    private val surfaceView: SurfaceView,
) : ViewMetadata(surfaceView)

/**
 * Records whether the video was playing when the node was built.
 */
data class VideoViewNode internal constructor(
    private val videoView: VideoView,
    private val isPlaying: Boolean = videoView.isPlaying,
) : SurfaceViewMetadata(videoView)

/**
 * The URL is read at construction; a page still loading may have none yet.
 */
data class WebViewNode internal constructor(
    private val webView: WebView,
    private val url: String = webView.url.orEmpty(),
) : ViewGroupMetadata(webView)
