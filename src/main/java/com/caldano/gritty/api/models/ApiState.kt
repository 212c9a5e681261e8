package com.caldano.gritty.api.models

import app.logging.AppLogger
/**
 * Every state, including Loading and Error, carries a model, so callers always have one to read.
 */
sealed class ApiState<out Model>(open val model: Model) {

    data class Success<out Model>(override val model: Model): ApiState<Model>(model)
    data class Loading<out Model>(override val model: Model): ApiState<Model>(model)
    data class Error<out Model>(override val model: Model, val throwable: Throwable): ApiState<Model>(model){
        init {
            AppLogger.logInit()
        }
    }

}
