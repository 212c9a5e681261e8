/*
 * Lists the booking states a class can take: reservable, reserved, guest-reserved, waitlisted or
 * full.
 */
package com.caldano.gritty.repository.models

enum class ClassState {
    WAITLIST_ONLY,
    WAITLISTED,
    RESERVE,
    GUEST_RESERVED,
    RESERVED,
    CLASS_FULL,
    WAITLIST_FULL
}
