package com.caldano.gritty.api.models

/**
 * The "meta" block of a list response.
 */
interface ResponseMeta<T> {
    val meta: T
}
