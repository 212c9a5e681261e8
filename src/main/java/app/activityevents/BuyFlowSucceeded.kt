package app.activityevents

import app.logging.AppLogger

data class BuyFlowSucceeded(
                        val message: String,
                        val singleStepBuyingBooking: Boolean = false
                    ): TextContent(message, null){
    /**
     * getText always returns message, and singleStepBuyingBooking defaults to false.
     */
    override fun getText(): String = message

    init {
        AppLogger.logInit()
    }
}
