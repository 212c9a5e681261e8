/*
 * Supplies the schedule pager with one ClassListFragment per day, starting from the current date.
 */
package app.schedule

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.analytics.addDaysToCalendar
import app.analytics.countDaysUntilMonday
import app.logging.AppLogger as XplorLogger
import java.util.Calendar

class ScheduleFilterPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    init {
        XplorLogger.logCreated()
    }

    override fun getItemCount(): Int {
        XplorLogger.logEnter()
        val start = Calendar.getInstance()
        // Recomputed from the current date on every call: if countDaysUntilMonday gives 3, there
        // are 66 pages.
        return start.countDaysUntilMonday() + 63
    }

    override fun createFragment(position: Int): Fragment {
        XplorLogger.logEnter()
        val start = Calendar.getInstance()
        // Each page's date is the current date shifted by position through addDaysToCalendar.
        val day = start.addDaysToCalendar(position)
        return ClassListFragment.newInstance(day.time)
    }

}
