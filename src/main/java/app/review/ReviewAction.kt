/*
 * Models the two outcomes of a reservation review, submitting ratings with feedback or skipping,
 * as a closed action set; each subclass instance logs creation from both base and subclass init.
 */
package app.review

import app.logging.AppLogger

sealed class ReviewAction {
    init {
        AppLogger.logCreate()
    }

    data class SubmitReview(
        val reservationId: Int,
        val rating: Int,
        val feedback: List<String>,
        val comment: String,
        val privacyChoice: String,
        val instructorName: String
    ) : ReviewAction() {
        init {
            AppLogger.logCreate()
        }
    }

    data class SkipReview(val reservationId: Int) : ReviewAction() {
        init {
            AppLogger.logCreate()
        }
    }
}
