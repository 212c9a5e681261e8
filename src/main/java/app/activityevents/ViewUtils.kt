/*
 * View helpers for margins, visibility, snackbars, label colors and icons, images, click
 * throttling, keyboard hiding and unit conversion, written as top-level and extension functions;
 * the ViewUtils object mirrors many of them for static-style calls. showView, hideView and
 * setShown all go through one private routine that either fades alpha and sets visibility at the
 * end, or sets it at once. Every helper here except dpToPx logs through AppLogger first.
 */
package app.activityevents

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.Html
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.analytics.ImageLoader
import dordera.HorizontalAlignment
import app.logging.AppLogger
import com.google.android.material.snackbar.Snackbar
import com.caldano.gritty.ui.components.labels.ColorRef
import com.caldano.gritty.ui.components.labels.Icon

/**
 * Returns the view's own params object, not a copy, when it supports margins, so edits through it
 * change the view but need requestLayout; otherwise null.
 */
fun getMarginParams(view: View) : ViewGroup.MarginLayoutParams? {
    AppLogger.log()
    return if (view.layoutParams is ViewGroup.MarginLayoutParams) {
        view.layoutParams as ViewGroup.MarginLayoutParams
    } else {
        null
    }
}

/**
 * Copies newParams' left, top, right and bottom margins into the view's current params and
 * requests layout; a view without margin params is left unchanged.
 */
fun applyMargins(view: View, newParams: ViewGroup.MarginLayoutParams) {
    AppLogger.log()
    if (view.layoutParams is ViewGroup.MarginLayoutParams) {
        (view.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
            newParams.leftMargin,
            newParams.topMargin,
            newParams.rightMargin,
            newParams.bottomMargin
        )
        view.requestLayout()
    }
}

/**
 * Saves top, end and bottom, sets the start margin, then writes the three back, so only the start
 * side changes; the caller must still request layout.
 */
fun ViewGroup.MarginLayoutParams.setStartMargin(startMargin: Int) {
    AppLogger.log()
    val top = topMargin
    val end = marginEnd
    val bottom = bottomMargin
    marginStart = startMargin
    topMargin = top
    marginEnd = end
    bottomMargin = bottom
}

fun ViewGroup.MarginLayoutParams.setEndMargin(endMargin: Int) {
    AppLogger.log()
    val start = marginStart
    val top = topMargin
    val bottom = bottomMargin
    marginStart = start
    topMargin = top
    marginEnd = endMargin
    bottomMargin = bottom
}

/**
 * Shows a LENGTH_LONG snackbar on this layout without the six-line cap of showLimitedLines.
 */
fun CoordinatorLayout.showSnackbar(message: String) {
    AppLogger.log { "message=$message" }
    Snackbar.make(this, message, Snackbar.LENGTH_LONG).show()
}

/**
 * Caps the snackbar text at six lines before calling show().
 */
fun Snackbar.showLimitedLines() {
    AppLogger.log()
    // snackbar_text is the TextView inside Material's snackbar layout; with maxLines 6, a ten-line
    // message is shown cut to six lines.
    val tv = view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
    tv.maxLines = 6
    show()
}

/**
 * A ResourceColor is resolved with ContextCompat against this view's context; an Argb value is
 * used as is.
 */
fun TextView.setLabelTextColor(colorType: ColorRef) {
    AppLogger.log()
    when (colorType) {
        is ColorRef.ResourceColor -> setTextColor(androidx.core.content.ContextCompat.getColor(context, colorType.resourceId))
        is ColorRef.Argb -> setTextColor(colorType.value)
    }
}


fun TextView.applyTextAppearance(styleRes: Int) {
    AppLogger.log()
    androidx.core.widget.TextViewCompat.setTextAppearance(this, styleRes)
}

fun View.setLabelBackgroundColor(colorType: ColorRef) {
    AppLogger.log()
    when (colorType) {
        is ColorRef.ResourceColor -> setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, colorType.resourceId))
        is ColorRef.Argb -> setBackgroundColor(colorType.value)
    }
}

/**
 * Draws at intrinsic size into a new ARGB_8888 bitmap: a 24×24 drawable gives a 24×24 bitmap of
 * 2,304 bytes.
 */
fun Drawable.toBitmap(): Bitmap {
    AppLogger.log()
    val drawable = this
    val width = drawable.intrinsicWidth
    val height = drawable.intrinsicHeight

    // The bounds are copied before drawing and restored afterwards, so wherever this drawable is
    // displayed keeps its placement.
    val oldBounds = Rect(drawable.bounds)

    // A drawable with no intrinsic size reports -1, and createBitmap throws for a width or height
    // below 1.
    val bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

    drawable.setBounds(0, 0, width, height)
    drawable.draw(Canvas(bm))

    drawable.setBounds(oldBounds)

    return bm
}

/**
 * Returns GONE rather than INVISIBLE, so a hidden view also gives up its space in the layout.
 */
fun visibilityFor(visible:Boolean) : Int {
    AppLogger.log()
    return if (visible) View.VISIBLE else View.GONE
}

/**
 * With animate, visibility changes only in onAnimationEnd, after the 300 ms alpha fade. Without
 * it, visibility changes at once, and a view shown is made opaque again after an earlier fade-out.
 */
private fun setVisibilityAnimated(view: View, visibility: Int, animate: Boolean) {
    AppLogger.log {"hidingStrategy=$visibility, animate->$animate"}
    val duration = 300L

    if (animate) {
        // fade in when becoming visible, fade out otherwise
        val to = if (visibility == View.VISIBLE) 1f else 0f
        view.animate()
            .alpha(to)
            .setDuration(duration)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    view.visibility = visibility
                }
            })
    } else {
        if (visibility == View.VISIBLE) view.alpha = 1f
        view.visibility = visibility
    }
}

fun View.showView(animate: Boolean = false) {
    AppLogger.log {"animate->$animate"}
    setVisibilityAnimated(this, View.VISIBLE, animate)
}

fun View.hideView(animate: Boolean = false) {
    AppLogger.log {"animate->$animate"}
    setVisibilityAnimated(this, View.GONE, animate)
}

fun View.setShown(show: Boolean, animate: Boolean = false) {
    AppLogger.log {"show->$show, animate->$animate"}
    if (show) {
        showView(animate)
    } else {
        hideView(animate)
    }
}

fun View.hideKeyboard() {
    AppLogger.log()
    val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    inputManager?.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Animates from the last measured height to the given pixel height. Each frame writes the value
 * into layoutParams, and reassigning them requests layout. For example, 120 to 0 over 250 ms
 * collapses the view, which ends with a fixed height, not WRAP_CONTENT.
 */
fun View.animateHeight(height: Int, duration: Long = 250L) {
    AppLogger.log()
    val valueAnimator = ValueAnimator.ofInt(this.measuredHeight, height)
    valueAnimator.addUpdateListener { va: ValueAnimator ->
        val value = va.animatedValue as Int
        val layoutParams = layoutParams
        layoutParams.height = value
        this.layoutParams = layoutParams
    }
    valueAnimator.duration = duration
    valueAnimator.start()
}

fun ImageView.clearImage(picassoWrapper: ImageLoader) {
    AppLogger.log()
    picassoWrapper.cancelRequest(this)
    this.setImageDrawable(null)
}


/**
 * Ignores clicks that come less than throttle ms after the last handled click. The time is stamped
 * after action returns, so a slow action widens the window. With 600 ms and a quick action, clicks
 * at 0, 400 and 1,100 ms run the action at 0 and 1,100 only.
 */
fun View.setThrottledClickListener(throttle: Long = 600, action: () -> Unit) {
    AppLogger.log()
    setOnClickListener(object: View.OnClickListener {
        // Starts at 0, and elapsedRealtime counts from boot, so the first click passes; each
        // listener keeps its own time.
        private var lastClickTime: Long = 0

        override fun onClick(v: View) {
            AppLogger.logAction { "CLICK: (throttle double clicks)" }
            if (SystemClock.elapsedRealtime() - lastClickTime < throttle) {
                return
            }
            action()
            lastClickTime = SystemClock.elapsedRealtime()
        }
    })
}

/**
 * When createRequest gives null, the safe-call chain stops and no load into this view is started.
 */
fun ImageView.loadImage(imageUrl:String, picassoWrapper: ImageLoader) {
    AppLogger.log {"imageUrl=$imageUrl"}
     picassoWrapper.createRequest(imageUrl)
        ?.fit() ?.centerCrop() ?.into(this)

}

/**
 * Turns square brackets into angle brackets, then parses legacy HTML, so "[b]Hi[/b]" renders bold
 * "Hi"; every bracket is replaced, including literal ones.
 */
fun parseBracketHtml(source: String): Spanned {
    AppLogger.log()
    return Html.fromHtml(source.replace("[", "<").replace("]", ">"), Html.FROM_HTML_MODE_LEGACY)
}

/**
 * Uses the system display density and truncates: 16 at density 2.75 gives 44, and 3 at density
 * 2.625 gives 7.875, which becomes 7.
 */
fun Int.dpToPx(): Int {
    val metrics = Resources.getSystem().displayMetrics
    return (this * metrics.density).toInt()
}

fun View.setForegroundFromAttr(attr: Int) {
    AppLogger.log()
    foreground = androidx.core.content.ContextCompat.getDrawable(context, attr)
}

fun TextView.setLabelDrawable(icon: Icon?) {
    AppLogger.log()
    val drawable = icon?.let { androidx.core.content.ContextCompat.getDrawable(context, it.iconId) }
    // A null icon and a drawable that fails to load both clear all four compound drawables.
    if (icon == null || drawable == null) {
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        return
    }

    when (val colorType = icon.tint) {
        is ColorRef.ResourceColor -> androidx.core.graphics.drawable.DrawableCompat.setTint(
            drawable,
            androidx.core.content.ContextCompat.getColor(context, colorType.resourceId)
        )
        is ColorRef.Argb -> androidx.core.graphics.drawable.DrawableCompat.setTint(drawable, colorType.value)
    }

    // START and END are relative positions, so in a right-to-left layout START puts the icon on
    // the right.
    when (icon.horizontalAlignment) {
        HorizontalAlignment.START -> {
            setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
        }
        HorizontalAlignment.END -> {
            setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
        }
    }
}

/**
 * The functions above in the object form some callers use: ViewUtils.dpToPx(16),
 * ViewUtils.showLimitedLines(snackbar), ...
 */
object ViewUtils {
    fun dpToPx(dp: Int): Int = dp.dpToPx()
    fun getMarginParams(view: View) = app.activityevents.getMarginParams(view)
    fun applyMargins(view: View, newParams: ViewGroup.MarginLayoutParams) = app.activityevents.applyMargins(view, newParams)
    fun showLimitedLines(snackbar: Snackbar) = snackbar.showLimitedLines()
    fun showSnackbar(layout: CoordinatorLayout, message: String) = layout.showSnackbar(message)
    fun parseBracketHtml(source: String): Spanned = app.activityevents.parseBracketHtml(source)
    fun applyTextAppearance(textView: TextView, styleRes: Int) = textView.applyTextAppearance(styleRes)
    fun setLabelBackgroundColor(view: View, colorType: ColorRef) = view.setLabelBackgroundColor(colorType)
    fun visibilityFor(visible: Boolean) = app.activityevents.visibilityFor(visible)
    fun setShown(view: View, show: Boolean, animate: Boolean = false) = view.setShown(show, animate)
    fun hideKeyboard(view: View) = view.hideKeyboard()
    fun clearImage(imageView: ImageView, picassoWrapper: ImageLoader) = imageView.clearImage(picassoWrapper)
    fun loadImage(imageView: ImageView, imageUrl: String, picassoWrapper: ImageLoader) = imageView.loadImage(imageUrl, picassoWrapper)
    fun setThrottledClickListener(view: View, throttle: Long = 600, action: () -> Unit) = view.setThrottledClickListener(throttle, action)
    /**
     * Both names delegate to setThrottledClickListener with the 600 ms default.
     */
    fun setDebouncedClickListener(view: View, action: () -> Unit) = view.setThrottledClickListener(action = action)
    fun setDelayedClick(view: View, action: () -> Unit) = view.setThrottledClickListener(action = action)
}
