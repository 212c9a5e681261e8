/*
 * Forwards close and back events and the outcomes of the link activity to LinkEventsReporter, with
 * at most one report per call. Results that no branch matches report nothing.
 */
package app.link

import app.link.result.LinkActivityResult

class LinkActivityResultHandler(
    private val linkEventsReporter: LinkEventsReporter
) {
    fun onClose() {
        linkEventsReporter.reportClose()
    }

    /**
     * This is separate from the BackPressed navigation result, which calls reportBackPressed
     * rather than reportBack.
     */
    fun onBack() {
        linkEventsReporter.reportBack()
    }

    fun handleResult(linkActivityResult: LinkActivityResult) {
        when (linkActivityResult) {
            is LinkActivityResult.Completed -> {
                // Only Completed carries a payload, and it is forwarded unchanged.
                linkEventsReporter.reportCompleted(linkActivityResult.result)
            }
            is LinkActivityResult.Dismissed -> {
                linkEventsReporter.reportDismissed()
            }
            is LinkActivityResult.Navigation -> {
                // Only BackPressed and LoggedOut produce a report. Any other kind reaches the
                // empty else and is dropped.
                when (linkActivityResult.kind) {
                    LinkActivityResult.Navigation.Kind.BackPressed -> {
                        linkEventsReporter.reportBackPressed()
                    }
                    LinkActivityResult.Navigation.Kind.LoggedOut -> {
                        linkEventsReporter.reportLoggedOut()
                    }
                    else -> {
                    }
                }
            }
            else -> {
                // No additional logic needed for other results
            }
        }
    }
}
