@file:JvmName("TrackingConsentResponseKt")

package com.caldano.gritty.api.models

import com.caldano.gritty.repository.models.TrackingConsentCopy

/**
 * Maps our network response model [TrackingConsentResponse] to [TrackingConsentCopy], a transformer data model.
 * Returns an instance of [TrackingConsentCopy].
 */
fun TrackingConsentResponse.toTrackingConsentCopy(): TrackingConsentCopy {
    // Arguments are positional, so their order must match the TrackingConsentCopy constructor:
    // version, banner, settings, essential, performance, trackers.
    return TrackingConsentCopy(
        data.version,
        data.consentCopy.banner,
        data.consentCopy.settings,
        data.consentCopy.essential,
        data.consentCopy.performance,
        data.performanceTrackersList
    )
}
