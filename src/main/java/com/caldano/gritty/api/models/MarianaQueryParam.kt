package com.caldano.gritty.api.models

import app.logging.AppLogger as Logger
/**
 * Represents a query parameter that will be passed to the API
 * Supports either a single or multiple instances of [MarianaIdentifiable]
 */
class MarianaQueryParam<T : MarianaIdentifiable> {

    /**
     * Built once at construction and returned unchanged by toString.
     */
    private val queryParamString: String

    /**
     * Exactly one of resource and resources is non-null, depending on which constructor ran.
     */
    val resource: T?
    val resources: List<T>?

    constructor(resource: T) {
        Logger.log()
        queryParamString = resource.id
        this.resource = resource
        this.resources = null
    }

    constructor(resources: List<T>) {
        Logger.log()
        val stringBuilder = StringBuilder()
        resources.forEachIndexed { index, it ->
            stringBuilder.apply {
                append(it.id)
                // The comma goes only between ids, e.g. ids a, b, c give "a,b,c".
                if (index != resources.indices.last) {
                    append(",")
                }
            }
        }
        queryParamString = stringBuilder.toString()
        this.resources = resources
        this.resource = null
    }

    override fun toString() = queryParamString
}
