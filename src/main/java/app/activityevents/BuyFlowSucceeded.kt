/*
 * Holds a message, returned unchanged as its text, plus a single-step booking flag that defaults
 * to false.
 */
package app.activityevents

import app.logging.AppLogger

data class BuyFlowSucceeded(
                        override val message: String,
                        val singleStepBuyingBooking: Boolean = false
                    ): TextContent(message){
    override val text: String get() = message

    init {
        AppLogger.logInit()
    }
}
