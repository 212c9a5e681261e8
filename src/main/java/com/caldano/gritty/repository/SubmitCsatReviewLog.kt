/*
 * Produces a debug log line for a CSAT review submission result, embedding the Unit value.
 */
package com.caldano.gritty.repository

internal class SubmitCsatReviewLog(val value: Unit) : () -> String {
    override fun invoke() = "map: submitCSATReview=$value"
}
