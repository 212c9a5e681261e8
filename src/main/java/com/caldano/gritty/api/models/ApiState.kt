package com.caldano.gritty.api.models

import app.logging.AppLogger
/**
 * Success always carries a model; Loading and Error may carry one or none (null).
 */
sealed class ApiState<out Model>(open val model: Model?) {

    data class Success<out Model>(override val model: Model): ApiState<Model>(model)
    data class Loading<out Model>(override val model: Model?): ApiState<Model>(model) {
        /** Loading with no model yet. */
        constructor() : this(null)
    }
    data class Error<out Model>(override val model: Model?, val throwable: Throwable): ApiState<Model>(model){
        init {
            AppLogger.logInit()
        }
    }

}
