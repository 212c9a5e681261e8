package com.caldano.gritty.repository

/**
 * A single shared object, so every caller logs this same fixed text.
 */
internal object FixmeLog : () -> String {
    override fun invoke() = "FIXME"
}
