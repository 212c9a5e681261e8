/*
 * Maps each API reason entry to a CancelMembershipReason and keeps their order.
 */
@file:JvmName("CancelMembershipReasonsResponseKt")

package com.caldano.gritty.api.models

import app.logging.AppLogger
fun CancelMembershipReasonsResponse.toCancelMembershipReasons(): List<CancelMembershipReason> {
    AppLogger.trace()
    // orEmpty() gives an empty list if Gson left the list null.
    return cancellationReasonsResponse.orEmpty().map { CancelMembershipReason(it.value, it.display) }
}
