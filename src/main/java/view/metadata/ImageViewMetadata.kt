/*
 * Captures an ImageView's scale type, as the app's enum, plus what getBitmapWidth and
 * getBitmapHeight return for it, at construction.
 */
package view.metadata

import android.widget.ImageView
import app.view.ImageScaleType

data class ImageViewMetadata internal constructor(
    private val imageView: ImageView,
    private val scaleType: ImageScaleType = ImageScaleType.fromScaleType(imageView.scaleType),
    private val bitmapWidth: Int = getBitmapWidth(imageView),
    private val bitmapHeight: Int = getBitmapHeight(imageView),
) : ViewMetadata(imageView)
