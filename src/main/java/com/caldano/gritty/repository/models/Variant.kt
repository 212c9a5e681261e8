package com.caldano.gritty.repository.models

import A4.c_2
import logging.AppLogger

/**
 * Only id is non-null.
 */
data class Variant(
    val id: String,
    val name: String?,
    @c_2("display_attributes")
    val displayAttributes: String?,
    @c_2("product_class")
    val productClass: String?
)
{
    /**
     * Also runs when copy() creates an instance.
     */
    init {
        AppLogger.log()
    }
}
