/*
 * Models a rectangle by its four edges plus a separate CornerRadius for each corner, with
 * value-style equality and a readable string form. Edges are stored as given, so width and height
 * are plain differences, and equals, hashCode and toString all read the same eight fields.
 */
package ui.geometry

import androidx.compose.ui.geometry.CornerRadius

class RoundRect(
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float,
    val topLeftRadius: CornerRadius,
    val topRightRadius: CornerRadius,
    val bottomRightRadius: CornerRadius,
    val bottomLeftRadius: CornerRadius
) {
    /**
     * Not clamped: a bottom above top gives a negative height, e.g. top 10 and bottom 4 give -6.
     */
    fun getHeight(): Float = bottom - top

    fun getWidth(): Float = right - left

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RoundRect) return false
        // compareTo instead of == means NaN edges count as equal and 0.0 differs from -0.0,
        // matching Float.hashCode so equal rects hash alike.
        if (left.compareTo(other.left) != 0) return false
        if (top.compareTo(other.top) != 0) return false
        if (right.compareTo(other.right) != 0) return false
        if (bottom.compareTo(other.bottom) != 0) return false
        if (topLeftRadius != other.topLeftRadius) return false
        if (topRightRadius != other.topRightRadius) return false
        if (bottomRightRadius != other.bottomRightRadius) return false
        if (bottomLeftRadius != other.bottomLeftRadius) return false
        return true
    }

    override fun hashCode(): Int {
        // Folds the same eight fields that equals checks, multiplying by 31 between each, so any
        // two rects equal under equals get the same hash.
        var result = left.hashCode()
        result = 31 * result + top.hashCode()
        result = 31 * result + right.hashCode()
        result = 31 * result + bottom.hashCode()
        result = 31 * result + topLeftRadius.hashCode()
        result = 31 * result + topRightRadius.hashCode()
        result = 31 * result + bottomRightRadius.hashCode()
        result = 31 * result + bottomLeftRadius.hashCode()
        return result
    }

    override fun toString(): String {
        val sb = StringBuilder("RoundRect(")
        sb.append("rect=").append(Formatting.format(left, 1)).append(", ")
        sb.append(Formatting.format(top, 1)).append(", ")
        sb.append(Formatting.format(right, 1)).append(", ")
        sb.append(Formatting.format(bottom, 1))
        // When all four corners are equal only one radius is printed: a circular corner prints
        // radius=, an elliptical one prints separate x= and y=; otherwise each corner falls back
        // to its CornerRadius toString.
        if ((topLeftRadius == topRightRadius) &&
            (topRightRadius == bottomRightRadius) &&
            (bottomRightRadius == bottomLeftRadius)
        ) {
            if (topLeftRadius.x == topLeftRadius.y) {
                sb.append(", radius=")
                sb.append(Formatting.format(topLeftRadius.x, 1))
            } else {
                sb.append(", x=")
                sb.append(Formatting.format(topLeftRadius.x, 1))
                sb.append(", y=")
                sb.append(Formatting.format(topLeftRadius.y, 1))
            }
        } else {
            sb.append(", topLeft=").append(topLeftRadius.toString())
            sb.append(", topRight=").append(topRightRadius.toString())
            sb.append(", bottomRight=").append(bottomRightRadius.toString())
            sb.append(", bottomLeft=").append(bottomLeftRadius.toString())
        }
        sb.append(')')
        return sb.toString()
    }

    companion object {
        private val ZERO: RoundRect = RoundRect(0.0f, 0.0f, 0.0f, 0.0f, CornerRadius.Zero)
    }
}

/** A rounded rectangle with the same radius at all four corners. */
fun RoundRect(left: Float, top: Float, right: Float, bottom: Float, cornerRadius: CornerRadius) =
    RoundRect(left, top, right, bottom, cornerRadius, cornerRadius, cornerRadius, cornerRadius)
