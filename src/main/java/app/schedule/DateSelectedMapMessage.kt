package app.schedule

/**
 * Lazy log message for a date selection paired by [TransformFlow].
 */
class DateSelectedMapMessage(private val dateSelected: ScheduleEvent.DateSelected) : () -> String {
    override fun invoke(): String = "map: dateSelected=$dateSelected"
}
