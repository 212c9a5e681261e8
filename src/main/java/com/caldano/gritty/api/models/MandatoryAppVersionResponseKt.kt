/*
 * Copies each field of a MandatoryAppVersionResponse one-to-one into the repository
 * MandatoryAppVersion model, with no defaults or conversion.
 */
@file:JvmName("MandatoryAppVersionResponseKt")

package com.caldano.gritty.api.models

import com.caldano.gritty.repository.models.MandatoryAppVersion

fun MandatoryAppVersionResponse.toMandatoryAppVersion(): MandatoryAppVersion {
    return MandatoryAppVersion(
        id = this.id,
        appName = this.appName,
        appVersion = this.appVersion,
        isMandatory = this.isMandatory
    )
}
