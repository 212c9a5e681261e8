/*
 * Sort orders for reservations, each holding the string sent as a query parameter.
 */
package com.caldano.gritty.repository.models

enum class ReservationOrder(val queryParam: String) {
    CLASS_START_TIME_DESC("-class_start_datetime"),
    CLASS_START_TIME_ASC("class_start_datetime"),
    START_DATE_TIME_DESC("-start_datetime")
}
