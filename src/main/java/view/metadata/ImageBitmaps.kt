package view.metadata

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView

/** Width of the bitmap the ImageView shows, or -1 when it shows no bitmap. */
internal fun getBitmapWidth(imageView: ImageView): Int =
    (imageView.drawable as? BitmapDrawable)?.bitmap?.width ?: -1

/** Height of the bitmap the ImageView shows, or -1 when it shows no bitmap. */
internal fun getBitmapHeight(imageView: ImageView): Int =
    (imageView.drawable as? BitmapDrawable)?.bitmap?.height ?: -1
