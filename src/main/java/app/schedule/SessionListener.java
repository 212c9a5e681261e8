/*
 * A single-method callback taking a ScheduleFilterState2, so a lambda can implement it.
 */
package app.schedule;

public interface SessionListener {
    void accept(ScheduleFilterState2 scheduleFilterState2);
}
