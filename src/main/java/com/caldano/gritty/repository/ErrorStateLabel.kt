/*
 * Singleton function object that returns a fixed label for error states.
 */
package com.caldano.gritty.repository

object ErrorStateLabel: () -> String {
    override fun invoke(): String = "ApiState.Error"
}
