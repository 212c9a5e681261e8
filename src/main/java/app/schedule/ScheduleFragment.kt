/*
 * Shows a schedule screen made of a snapping day strip and a horizontal pager, and keeps both in
 * sync with a presenter. User actions become ScheduleAction values sent to scheduleStateMachine:
 * lifecycle steps, pager swipes, filter taps, location choices and swipe-to-refresh. Updates come
 * back through onVisit and are stored in scheduleState, whose observable delegate renders each one
 * once the fragment is started. Each DateChangeEvent from dateChangeEventReceiver rebuilds the
 * pager adapter and sends DateInit again. View access goes through binding, which exists only
 * between onCreateView and onDestroyView.
 */
package app.schedule

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ScaleXSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.viewpager2.widget.ViewPager2
import app.activityevents.DeviceMetrics
import app.activityevents.PaymentSession
import app.activityevents.PillSpan
import app.activityevents.ViewUtils
import app.analytics.AnalyticsEvent2
import app.analytics.DateChangeEvent
import app.analytics.EventAnalytics
import app.analytics.FilterState
import app.analytics.countDaysUntilMonday
import app.feedback.holders.ComponentAdapter
import app.locationselect.ComponentListDialogFragment
import app.locationselect.LocationSelection
import app.locationselect.RegionSelectDialogFragment
import app.logging.AppLogger
import app.ui.binding.ScheduleBinding
import app.schedule.ScheduleEvent as ScheduleAction
import app.schedule.ScheduleUpdate as ScheduleState
import com.google.android.material.snackbar.Snackbar
import com.caldano.gritty.R
import com.caldano.gritty.persistence.ThemeSettings
import com.caldano.gritty.repository.models.ScheduleFilterOptions
import com.caldano.gritty.ui.navigation.Navigator
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ui.viewholders.ComponentFactory
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import kotlin.properties.Delegates

/**
 * Child fragments are injected from childFragmentInjector through HasAndroidInjector, and onVisit,
 * from VisitListener, does nothing more than assign scheduleState.
 */
class ScheduleFragment : Fragment(), HasAndroidInjector, VisitListener {

    @Inject
    internal lateinit var childFragmentInjector: DispatchingAndroidInjector<Any>

    override fun androidInjector(): AndroidInjector<Any> = childFragmentInjector

    @Inject
    lateinit var themePersistence: ThemeSettings

    /**
     * The adapter is lazy so componentFactory is read only on first use, in onViewCreated; reading
     * it before injection would throw UninitializedPropertyAccessException.
     */
    private val scheduleAdapter by lazy { ComponentAdapter(componentFactory) }

    @Inject
    lateinit var screenMetrics: DeviceMetrics

    @Inject
    lateinit var componentFactory: ComponentFactory

    @Inject
    lateinit var scheduleStateMachine: SchedulePresenter

    @Inject
    lateinit var scheduleAnalytics: FilterState

    // Each new state is rendered on the fragment's lifecycle scope
    override fun onVisit(scheduleUpdate: ScheduleState) {
        scheduleState = scheduleUpdate
    }

    /**
     * The callback runs on every assignment, even one equal to the current state, but not for the
     * initial Clear value; each run starts a new coroutine, and launchWhenStarted suspends it
     * until the fragment is at least STARTED.
     */
    var scheduleState: ScheduleState by Delegates.observable(ScheduleState.Clear) { _, _, newState ->
        AppLogger.logMessage { "currentState=$newState" }
        lifecycleScope.launchWhenStarted {
            when (newState) {
                is ScheduleState.LocationUpdated -> {
                    AppLogger.logMessage { "ScheduleState.LocationUpdated" }
                    setLocationName(newState.locationName)
                }
                // Hidden stops the refresh spinner and sets loadingView to VISIBLE through
                // showContent.
                ScheduleState.Hidden -> {
                    AppLogger.logMessage { "ScheduleState.Loading" }
                    binding.swipeRefresh.isRefreshing = false
                    showContent()
                }
                // Loading and Done share hideLoading, which stops the spinner and sets loadingView
                // to GONE.
                ScheduleState.Loading -> {
                    AppLogger.logMessage { "ScheduleState.Error" }
                    hideLoading()
                }
                ScheduleState.Done -> {
                    AppLogger.logMessage { "ScheduleState.Success " }
                    hideLoading()
                }
                is ScheduleState.DateUpdated -> {
                    AppLogger.logMessage { "ScheduleState.DateUpdated" }
                    // The day strip's items are replaced in full with the list carried by the
                    // update.
                    scheduleAdapter.setItems(newState.dayListComponents)
                }
                is ScheduleState.PageUpdated -> {
                    AppLogger.logMessage { "ScheduleState.PageUpdated" }
                    // A move made here does not pass through DRAGGING, so userSwiped stays false
                    // and onPageSelected does not send DateSelected back to the presenter.
                    scrollToPosition(newState.position)
                }
                // Idle opens the home location dialog, whose result is sent back as
                // UpdateHomeLocation.
                ScheduleState.Idle -> showLocationSelectDialog()
                is ScheduleState.Message -> {
                    AppLogger.logMessage { "ScheduleState.Message" }
                    showSnackbar(newState.message)
                }
                ScheduleState.Clear -> AppLogger.logMessage { "ScheduleState.Init" }
                // Back hides the filter button and Forward shows it.
                ScheduleState.Navigation.Back -> hideFab()
                ScheduleState.Navigation.Forward -> showFab()
                is ScheduleState.FilterDataUpdated -> {
                    AppLogger.logMessage { "ScheduleState.FilterDataUpdated" }
                    applyFilter(newState.filter, newState.filterOptions)
                }
            }
        }
    }

    @Inject
    internal lateinit var dateChangeEventReceiver: PaymentSession<DateChangeEvent>
    private var filterRequested: Boolean = false

    private var _binding: ScheduleBinding? = null

    /**
     * This property is only valid between onCreateView and
     * onDestroyView.
     */
    private val binding get() = _binding!!

    @Inject
    internal lateinit var eventAnalytics: EventAnalytics

    @Inject
    lateinit var navigator: Navigator

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.logCall()
        super.onCreate(savedInstanceState)
        // The collector runs on the fragment's lifecycleScope, not the view's, so an event can
        // arrive while no view exists; setupPager allows for that.
        dateChangeEventReceiver.session()
            .onEach {
                AppLogger.logMessage { "onEach: DateChangeEvent=$it" }
                setupPager()
            }
            .launchIn(lifecycleScope)
        // DateInit is sent with the current time at creation, before any view exists.
        scheduleStateMachine.acceptScheduleAction(ScheduleAction.DateInit(Date()))
    }

    override fun onResume() {
        AppLogger.logCall()
        super.onResume()
        // Refresh is sent on every resume, including the first one after creation.
        scheduleStateMachine.acceptScheduleAction(ScheduleAction.Refresh)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        AppLogger.logCall()
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = ScheduleBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        AppLogger.logCall()
        super.onViewCreated(rootView, savedInstanceState)
        binding.fabScheduleFilter.backgroundTintList = ColorStateList.valueOf(themePersistence.logoResId)
        binding.dayList.setBackgroundColor(themePersistence.textSize)
        binding.locationName.setOnClickListener { onLocationClicked(it) }
        binding.dayList.adapter = scheduleAdapter
        // PagerSnapHelper makes each fling of dayList come to rest with one item aligned.
        PagerSnapHelper().attachToRecyclerView(binding.dayList)

        binding.viewPager.adapter = ScheduleFilterPagerAdapter(childFragmentManager, lifecycle)
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            init {
                AppLogger.logInit()
            }

            // userSwiped marks a page change that started from a drag; lastState is -1 until the
            // first scroll state is seen.
            private var userSwiped = false
            private var lastState = -1

            override fun onPageScrollStateChanged(state: Int) {
                AppLogger.logCall()
                // A drag and release goes from DRAGGING to SETTLING and sets the flag, and
                // settling to IDLE clears it. A programmatic setCurrentItem goes from IDLE
                // straight to SETTLING, so the flag stays false. A move from DRAGGING straight to
                // IDLE leaves the flag unchanged.
                if (lastState == ViewPager2.SCROLL_STATE_DRAGGING && state == ViewPager2.SCROLL_STATE_SETTLING) {
                    userSwiped = true
                } else if (lastState == ViewPager2.SCROLL_STATE_SETTLING && state == ViewPager2.SCROLL_STATE_IDLE) {
                    userSwiped = false
                }
                lastState = state
            }

            override fun onPageSelected(position: Int) {
                AppLogger.logCall()
                super.onPageSelected(position)
                // Only user swipes move the day strip and report the new date; selections made by
                // code are ignored here.
                if (userSwiped) {
                    binding.dayList.scrollToPosition(getDayListIndex(position))
                    scheduleStateMachine.acceptScheduleAction(ScheduleAction.DateSelected(getDate(position)))
                }
            }
        })
        binding.swipeRefresh.setOnRefreshListener { onSwipeRefresh() }
        // Dismiss is sent on every view creation, after the pager callback and refresh listener
        // are in place.
        scheduleStateMachine.acceptScheduleAction(ScheduleAction.Dismiss)
    }

    override fun onDestroyView() {
        AppLogger.logCall()
        super.onDestroyView()
        // The binding is cleared so the view tree is not held after it is destroyed; binding
        // throws if it is read after this.
        _binding = null
    }

    private fun getDayListIndex(pagerPosition: Int): Int {
        AppLogger.logCall()
        val today = Calendar.getInstance()
        // The pager position is shifted by 7 minus countDaysUntilMonday, then integer-divided by
        // 7, so each run of seven shifted positions maps to one dayList item. For example, if
        // countDaysUntilMonday returns 3, positions 0 to 2 give index 0 and positions 3 to 9 give
        // index 1.
        val daysToStartBeforeToday = pagerPosition + (7 - today.countDaysUntilMonday())
        return daysToStartBeforeToday / 7
    }

    private fun showSnackbar(message: String) {
        AppLogger.logCall()
        val snack = Snackbar.make(binding.snackbarAnchor, message, Snackbar.LENGTH_LONG)
        // Showing is left to ViewUtils.showLimitedLines, and the snackbar is anchored to
        // snackbarAnchor.
        ViewUtils.showLimitedLines(snack)
    }

    private fun showFab() {
        AppLogger.logMessage { "ScheduleState.FilterVisibility.Show" }
        binding.fabScheduleFilter.show()
    }

    private fun hideFab() {
        AppLogger.logMessage { "ScheduleState.FilterVisibility.Hide" }
        binding.fabScheduleFilter.hide()
    }

    private fun getDate(pagedPosition: Int): Date {
        AppLogger.logCall()
        val today = Calendar.getInstance()
        // Position 0 is today and position n is n days later; the time of day is kept from the
        // moment of the call.
        today.add(Calendar.DATE, pagedPosition)
        return today.time
    }

    private fun hideLoading() {
        AppLogger.logCall()
        binding.swipeRefresh.isRefreshing = false
        binding.loadingView.visibility = View.GONE
    }

    private fun setupPager() {
        AppLogger.logCall()
        // The safe call matters because setupPager runs from the flow collector, which can fire
        // while no view exists; then only DateInit is sent.
        _binding?.viewPager?.adapter = ScheduleFilterPagerAdapter(childFragmentManager, lifecycle)
        scheduleStateMachine.acceptScheduleAction(ScheduleAction.DateInit(Date()))
    }

    private fun applyFilter(scheduleFilter: ScheduleFilter, scheduleFilterOptions: ScheduleFilterOptions) {
        AppLogger.logCall()
        // The count of applied filters is the total size of the three lists, so 2 class types plus
        // 1 room gives 3.
        val appliedFilters = scheduleFilter.classTypes.size + scheduleFilter.rooms.size + scheduleFilter.instructors.size
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(getString(R.string.filter_label))
        if (appliedFilters > 0) {
            // The end padding is given in dp and converted with deviceDensity: at density 2.0, 18
            // becomes 36 px here and 22 becomes 44 px in the else branch.
            binding.fabScheduleFilter.setPaddingRelative(
                binding.fabScheduleFilter.paddingStart,
                binding.fabScheduleFilter.paddingTop,
                (18 * screenMetrics.deviceDensity).toInt(),
                binding.fabScheduleFilter.paddingBottom
            )
            // The label has two leading spaces and one trailing space. Both spans start one
            // character after the label begins, so for "  12 " (5 characters) they cover the last
            // 4 characters, " 12 ".
            val label = "  $appliedFilters "
            // append blank and filter number to title text
            spannableStringBuilder.append(label)
            if (appliedFilters > 9) {
                // Double digits need to resize to fit design
                spannableStringBuilder.setSpan(
                    ScaleXSpan(.75f),
                    spannableStringBuilder.length - label.length + 1,
                    spannableStringBuilder.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // PillSpan covers the same range as the scale span, and it is set after it.
            spannableStringBuilder.setSpan(
                PillSpan(requireContext()),
                spannableStringBuilder.length - label.length + 1,
                spannableStringBuilder.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else {
            binding.fabScheduleFilter.setPaddingRelative(
                binding.fabScheduleFilter.paddingStart,
                binding.fabScheduleFilter.paddingTop,
                (22 * screenMetrics.deviceDensity).toInt(),
                binding.fabScheduleFilter.paddingBottom
            )
        }
        // The text and the click listener are replaced on each filter update, so a tap always
        // sends the latest filter and options.
        binding.fabScheduleFilter.text = spannableStringBuilder

        binding.fabScheduleFilter.setOnClickListener {
            onFilterClicked(scheduleFilterOptions, scheduleFilter, it)
        }
    }

    private fun onFilterClicked(options: ScheduleFilterOptions, filter: ScheduleFilter, view: View) {
        AppLogger.logMessage { "CLICK: fabScheduleFilter" }
        // filterRequested is set before ShowFilter is sent with the options and filter captured at
        // the last update.
        filterRequested = true
        scheduleStateMachine.acceptScheduleAction(ScheduleAction.ShowFilter(options, filter))
    }

    private fun setLocationName(name: String) {
        AppLogger.logCall()
        binding.locationName.text = name
    }

    private fun showContent() {
        AppLogger.logCall()
        binding.loadingView.visibility = View.VISIBLE
    }

    private fun scrollToPosition(position: Int) {
        // The check skips setCurrentItem when the pager is already on the target page.
        if (binding.viewPager.currentItem != position) {
            binding.viewPager.setCurrentItem(position)
        }
    }

    private fun showLocationSelectDialog() {
        AppLogger.logMessage { "ScheduleState.RequireHomeLocation" }
        val locationDialogFragment = ComponentListDialogFragment(true)
        locationDialogFragment.setOnLocationSelected { validLocation ->
            AppLogger.logMessage { "validLocation=$validLocation" }
            scheduleStateMachine.acceptScheduleAction(ScheduleAction.UpdateHomeLocation(validLocation))
        }
        // The dialog is shown in parentFragmentManager under its own tag, separate from the region
        // dialog's tag.
        locationDialogFragment.show(parentFragmentManager, "HomeLocationSelect")
    }

    private fun onLocationClicked(view: View?) {
        AppLogger.logMessage { "CLICK: textSelectedLocationName" }
        eventAnalytics.track(AnalyticsEvent2.SCHEDULE_CHANGE_LOCATION_TAPPED)
        val locationDialogFragment = RegionSelectDialogFragment()
        // The callback result is routed through handleLocationConfirmation, which turns it into a
        // presenter action.
        locationDialogFragment.setOnEventCallback { handleLocationConfirmation(it) }
        locationDialogFragment.show(parentFragmentManager, "LocationDialogFragment")
    }

    private fun handleLocationConfirmation(confirmation: LocationSelection) {
        AppLogger.logMessage { "confirmation=$confirmation" }
        // A list of locations becomes LocationSelected, and a region becomes RegionSelected.
        when (confirmation) {
            is LocationSelection.LocationsSelection -> {
                AppLogger.logMessage { "LocationConfirmation.Locations" }
                scheduleStateMachine.acceptScheduleAction(ScheduleAction.LocationSelected(confirmation.locations))
            }

            is LocationSelection.RegionSelection -> {
                AppLogger.logMessage { "LocationConfirmation.Regions" }
                scheduleStateMachine.acceptScheduleAction(ScheduleAction.RegionSelected(confirmation.region))
            }
        }
    }

    private fun onSwipeRefresh() {
        AppLogger.logMessage { "SWIPE: layoutSwipeRefresh" }
        // A swipe-to-refresh sends the same Refresh action as onResume.
        scheduleStateMachine.acceptScheduleAction(ScheduleAction.Refresh)
    }

    init {
        AppLogger.logInit()
    }
}
