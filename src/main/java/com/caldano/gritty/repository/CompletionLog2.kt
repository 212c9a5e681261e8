/*
 * Produces a debug log line for a Completion, using its string form when invoked.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.repository.models.Completion

internal class CompletionLog2(private val completion: Completion) : () -> String {
    override fun invoke() = "map: Completion=$completion"
}
