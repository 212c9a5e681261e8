@file:JvmName("MarianaQueryParamKt")

package com.caldano.gritty.api.models

import app.logging.AppLogger as Logger
/**
 * Creates a [MarianaQueryParam] out of a nullable identifiable
 */
fun <T : MarianaIdentifiable> T?.toQueryParam(): MarianaQueryParam<T>? {
    Logger.logCall()
    // A null receiver gives null rather than a parameter.
    return this?.let { MarianaQueryParam(this) }
}

/**
 * Creates a [MarianaQueryParam] out of a list of identifiables
 */
fun <T : MarianaIdentifiable> List<T>.toQueryParam(): MarianaQueryParam<T>? {
    Logger.logCall()
    // An empty list gives null, never a parameter with no ids.
    return if (isNotEmpty()) {
        MarianaQueryParam(this)
    } else {
        null
    }
}
