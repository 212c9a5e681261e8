package layoutparams

import android.view.ViewGroup

/**
 * Base of the layout-param snapshots: width and height are read once at construction. Subclasses
 * chain their equality and hashing through this class.
 */
open class LayoutParams(
    val viewGroupLayoutParams: ViewGroup.LayoutParams,
    val width: Int = viewGroupLayoutParams.width,
    val height: Int = viewGroupLayoutParams.height,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LayoutParams) return false
        return viewGroupLayoutParams == other.viewGroupLayoutParams && width == other.width && height == other.height
    }

    override fun hashCode(): Int {
        var result = viewGroupLayoutParams.hashCode()
        result = 31 * result + width
        result = 31 * result + height
        return result
    }

    override fun toString(): String = "LayoutParams(width=$width, height=$height)"
}

/** True when every bit of flag is set in this value. */
fun Int.hasFlag(flag: Int): Boolean = this and flag == flag
