package app.review

import app.logging.AppLogger as XplorLogger
/**
 * Sealed class to represent all possible state in [CustomerSurveyFragment]
 */
sealed class CustomerSurveyState{
    init {
        XplorLogger.construct()
    }
    /**
     * A data object gives equality and a readable toString for state logging.
     */
    data object DismissDialog: CustomerSurveyState() {
        init {
            XplorLogger.construct()
        }
    }
}
