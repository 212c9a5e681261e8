/*
 * Links a TabLayout to a ViewPager2 through TabLayoutMediator and titles each tab with the string
 * at its position in the list. The list must hold at least as many entries as the pager has pages.
 */
package app.instructor.ui

import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.logging.AppLogger as Logger
internal fun TabLayout.setUpTabs(
    viewPager: ViewPager2,
    tabs: ArrayList<String>,
) {
    Logger.trace()
    val config = TabLayoutMediator.TabConfigurationStrategy { tab, position ->
        configureTab(tabs, tab, position)
    }
    TabLayoutMediator(this, viewPager, config).attach()
}

private fun configureTab(tabs: ArrayList<String>, tab: TabLayout.Tab, position: Int) {
    // Throws IndexOutOfBoundsException if the pager has more pages than titles.
    tab.text = tabs[position]
}
