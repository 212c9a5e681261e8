/*
 * Marks whether something applies to the user or a guest.
 */
package com.caldano.gritty.repository.models

enum class Person {
    SELF,
    GUEST
}
