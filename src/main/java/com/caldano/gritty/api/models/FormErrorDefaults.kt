/*
 * Supplies FormException's IOException message by reusing
 * CallAdapterFactory.defaultNetworkErrorKey.
 */
package com.caldano.gritty.api.models

import app.api.CallAdapterFactory
import app.logging.AppLogger

object FormErrorDefaults {

    init { AppLogger.log() }

    val DEFAULT_FORM_ERROR_MESSAGE = CallAdapterFactory.defaultNetworkErrorKey
}
