package com.caldano.gritty.api.models

/**
 * A model that the API can address by id, e.g. in a [MarianaQueryParam].
 */
interface MarianaIdentifiable {
    val id: String
}
