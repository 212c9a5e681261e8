/*
 * Lists a class's capacity status, with NONE for none of the waitlist or full states.
 */
package com.caldano.gritty.repository.models

enum class ClassStatus {
    NONE,
    WAITLIST_ONLY,
    WAITLIST_FULL,
    CLASS_FULL
}
