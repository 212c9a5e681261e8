package com.caldano.gritty.ui.components.labels

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes

/**
 * A colour given either as a colour resource or as a colour value (theme colours from
 * ThemeSettings are values). The companion's functions are the other names callers give the two.
 */
sealed class ColorRef {
    data class ResourceColor(@ColorRes val resourceId: Int) : ColorRef()

    data class Argb(@ColorInt val value: Int) : ColorRef()

    companion object {
        fun Resource(@ColorRes resourceId: Int): ColorRef = ResourceColor(resourceId)
        fun RC(@ColorRes resourceId: Int): ColorRef = ResourceColor(resourceId)
        fun Theme(@ColorInt value: Int): ColorRef = Argb(value)
        fun ThemeAttr(@ColorInt value: Int): ColorRef = Argb(value)
        fun ThemeColor(@ColorInt value: Int): ColorRef = Argb(value)
        fun ColorValue(@ColorInt value: Int): ColorRef = Argb(value)
        fun IntColor(@ColorInt value: Int): ColorRef = Argb(value)
    }
}
