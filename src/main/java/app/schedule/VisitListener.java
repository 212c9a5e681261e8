/*
 * Callback that is handed one ScheduleUpdate per call through onVisit and returns nothing.
 */
package app.schedule;

public interface VisitListener {
    void onVisit(ScheduleUpdate scheduleUpdate);
}
