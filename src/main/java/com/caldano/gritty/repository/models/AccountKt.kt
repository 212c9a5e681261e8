@file:JvmName("AccountKt")

package com.caldano.gritty.repository.models

import app.analytics.parseToShortDate

/**
 * Returns the user's birth date formatted with the "YYYY-MM-dd" pattern,
 * or null when no birth date is set.
 */
val Account.formattedBirthDate: String?
    get() = this.birthDate?.parseToShortDate("YYYY-MM-dd")
