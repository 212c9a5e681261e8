/*
 * Singleton function object whose invoke returns a fixed success-state label.
 */
package com.caldano.gritty.repository

object SuccessStateLabel: () -> String {
    override fun invoke(): String = "ApiState.Success"
}
