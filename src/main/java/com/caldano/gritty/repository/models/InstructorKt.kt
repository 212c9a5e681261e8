@file:JvmName("InstructorKt")

package com.caldano.gritty.repository.models

import app.logging.AppLogger
/**
 * Gives the name of the first instructor in the list, or null if the list is empty.
 */
fun List<Instructor>.toNamesDisplayString(): String? {
    AppLogger.logInvoke()
    // Any later instructors are dropped, so multi-instructor lists show one name.
    return when {
        isEmpty() -> null
        else -> this.first().name
    }
}
