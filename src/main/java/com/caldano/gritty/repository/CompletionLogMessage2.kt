/*
 * Builds the log text for an incoming completion only when invoked.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.repository.models.Completion

internal class CompletionLogMessage2(private val completion: Completion) : () -> String {
    override fun invoke() = "map: Completion=$completion"
}
