/*
 * Records an app's version string and whether that version is mandatory.
 */
package com.caldano.gritty.repository.models

data class MandatoryAppVersion(
        val id: String,
        val appName: String,
        val appVersion: String,
        val isMandatory: Boolean)
