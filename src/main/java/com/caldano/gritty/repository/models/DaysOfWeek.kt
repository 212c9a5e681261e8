/*
 * Holds seven days in fixed order; toDaysOfWeek puts Monday in day1.
 */
package com.caldano.gritty.repository.models

data class DaysOfWeek(
    val day1: DayWeek,
    val day2: DayWeek,
    val day3: DayWeek,
    val day4: DayWeek,
    val day5: DayWeek,
    val day6: DayWeek,
    val day7: DayWeek
)
