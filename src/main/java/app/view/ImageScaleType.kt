/*
 * Mirrors ImageView.ScaleType one to one, so view code can work with this enum instead of the
 * platform type.
 */
package app.view

import android.widget.ImageView

enum class ImageScaleType {
    Matrix,
    FitXY,
    FitStart,
    FitCenter,
    FitEnd,
    Center,
    CenterCrop,
    CenterInside;

    companion object {
        fun fromScaleType(scaleType: ImageView.ScaleType): ImageScaleType {
            // Every ImageView.ScaleType constant has a branch, so the when needs no else; each
            // input maps to the entry of the same meaning.
            return when (scaleType) {
                ImageView.ScaleType.MATRIX -> Matrix
                ImageView.ScaleType.FIT_XY -> FitXY
                ImageView.ScaleType.FIT_START -> FitStart
                ImageView.ScaleType.FIT_CENTER -> FitCenter
                ImageView.ScaleType.FIT_END -> FitEnd
                ImageView.ScaleType.CENTER -> Center
                ImageView.ScaleType.CENTER_CROP -> CenterCrop
                ImageView.ScaleType.CENTER_INSIDE -> CenterInside
            }
        }
    }
}
