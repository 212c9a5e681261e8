/*
 * Supplies the instructor screen's pages to a ViewPager2. The page count is the size of the
 * tab-title list. Position 0 becomes an InstructorAllClassesFragment and every other position an
 * InstructorProfileFragment, each given the same Instructor as an argument. The profile key
 * matches the one InstructorProfileFragment reads in onViewCreated.
 */
package app.instructor.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.caldano.gritty.repository.models.Instructor
import app.logging.AppLogger as Logger
import app.analytics.putArgs

internal class InstructorPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val instructor: Instructor,
    private val tabs: ArrayList<String>,
) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    init {
        Logger.created()
    }

    override fun getItemCount(): Int {
        Logger.trace()
        return tabs.size
    }

    override fun createFragment(position: Int): Fragment {
        Logger.trace()
        return if (position == 0) {
            InstructorAllClassesFragment()
                .putArgs("INSTRUCTOR_KEY+InstructorAllClassesFragment" to instructor)
        } else {
            InstructorProfileFragment()
                .putArgs("INSTRUCTOR_KEY+InstructorProfileFragment" to instructor)
        }
    }
}
