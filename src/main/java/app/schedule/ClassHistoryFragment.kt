/*
 * Shows a paged list of the user's class reservations and runs check-in prompts, all driven by
 * states from an injected view model. onViewCreated collects the view model's channel while the
 * view is resumed and passes each state to renderState. renderState toggles the progress bar,
 * appends reservations, opens dialogs or hands geo check-in events to GeoCheckInController. When a
 * scroll comes to rest near the end of the list, the next page is requested, and every Success
 * state rebuilds the whole component list from the accumulated reservations. Location permission
 * results arrive through permissionLauncher and reuse the reservation and studio coordinates saved
 * from the last LocationRequestPermission event.
 */
package app.schedule

import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.activityevents.GeoCheckInController
import app.activityevents.CheckInStatus as GeoCheckInEvent
import app.activityevents.ResultCallback
import app.activityevents.ViewUtils
import app.analytics.MixpanelTracker
import app.analytics.putArgs
import app.analytics.AnalyticsEvent
import app.analytics.EventAnalytics
import app.analytics.TrackedEvent
import app.feedback.holders.Component
import app.feedback.holders.ComponentAdapter
import app.locationselect.CheckInDialog
import app.locationselect.FirstTimeCheckinDialog
import app.logging.AppLogger
import app.ui.toolbar.ToolbarScreen
import app.ui.binding.ConstraintButtonBinding
import ui.base.ToolbarFragment
import ui.viewholders.ComponentFactory

import com.google.android.material.snackbar.Snackbar
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.Reservation
import com.caldano.gritty.ui.components.ClassHistoryComponent
import com.caldano.gritty.ui.components.LoadingComponent
import com.caldano.gritty.ui.components.labels.ColorRef
import com.caldano.gritty.ui.components.labels.DualSingleLineTextComponent
import com.caldano.gritty.ui.components.sectioning.DividerComponent
import com.caldano.gritty.ui.navigation.ScheduleActivity
import com.caldano.gritty.ui.navigation.Navigator

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector

import javax.inject.Inject

import app.schedule.CheckInAction2 as ClassHistoryAction
import app.schedule.CheckInEvent as ClassHistoryState

import kotlinx.coroutines.launch

class ClassHistoryFragment : ToolbarFragment(), ToolbarScreen, HasAndroidInjector {
    init {
        AppLogger.logEnter()
    }

    override fun showsBackButton() = true

    @Inject
    lateinit var componentFactory: ComponentFactory

    /**
     * The adapter is lazy because componentFactory is a lateinit injected field. It is first read
     * in onViewCreated, after injection, and an earlier read would throw
     * UninitializedPropertyAccessException.
     */
    private val adapter by lazy { ComponentAdapter(componentFactory) }

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var eventAnalytics: EventAnalytics

    @Inject
    lateinit var mixpanelAPIWrapper: MixpanelTracker

    /**
     * Neither callback is used here except to be handed to GeoCheckInController.startGeoCheckIn
     * when a location permission is granted.
     */
    @Inject
    lateinit var geoCheckInEventSender: ResultCallback<Any?>

    @Inject
    lateinit var loadingEventSender: ResultCallback<Any?>

    @Inject
    lateinit var childFragmentInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var classHistoryStateMachine: ClassHistoryViewModel

    private var _binding: ConstraintButtonBinding? = null
    /**
     * This getter is valid only between onCreateView and onDestroyView. Outside that window
     * _binding is null and the !! throws.
     */
    private val binding: ConstraintButtonBinding get() = _binding!!

    /**
     * The page number is 1-based and shared by the scroll listener, resetState and onDestroyView.
     */
    private var currentPage: Int = 1
    /**
     * This holds the last visible adapter position from the most recent scroll event. updateList
     * scrolls back to it after each resubmission so the view does not jump.
     */
    private var scrollPosition: Int = 0
    /**
     * Reservations from every page received so far are kept here. Each Success appends to this
     * list instead of replacing it.
     */
    private var reservations: MutableList<Reservation> = mutableListOf()
    private lateinit var recyclerViewLayoutManager: LinearLayoutManager
    /**
     * This is lateinit because scroll events can arrive before any state has been rendered, which
     * is why the scroll listener checks isInitialized first.
     */
    private lateinit var currentState: ClassHistoryState
    /**
     * These four fields are filled only from a LocationRequestPermission event in renderState.
     * They are read later in onPermissionResult, once the system permission dialog returns.
     */
    private var reservationId: String? = null
    private var latitude: Double? = null
    private var longitude: Double? = null
    private var geoCheckInDistance: Long? = null
    /**
     * The launcher is registered during field initialization, so it exists before the fragment is
     * created. Activity Result APIs throw if registration happens after the fragment reaches
     * STARTED.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            onPermissionResult(result)
        }

    /**
     * Child fragments, such as the check-in dialogs shown through childFragmentManager, get their
     * injector from childFragmentInjector.
     */
    override fun androidInjector(): AndroidInjector<Any> = childFragmentInjector

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppLogger.logEnter()
        _binding = ConstraintButtonBinding.inflate(inflater, container, false)
        val root: View = binding.root

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.logEnter()

        super.onViewCreated(view, savedInstanceState)

        // The collected value is cast to ClassHistoryState, so anything else sent on this channel
        // would throw ClassCastException during collection.
        val stateFlow = classHistoryStateMachine.classHistoryUiState.channel
        val lifecycleOwner = viewLifecycleOwner
        // Collect the state only while the view is resumed
        lifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels the collection when the view drops below RESUMED and
            // starts a new one on the next resume.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                stateFlow.collect { uiState ->
                    renderState(uiState as ClassHistoryState)
                }
            }
        }

        binding.includedFooter.toolbarTitle.text = getString(R.string.my_class_history)
        binding.includedFooter.toolbar.setNavigationOnClickListener { onToolbarNavigationClick(it) }
        binding.actionButton.setOnClickListener { onBookClick(it) }

        binding.recyclerList.adapter = adapter
        // The cast requires the RecyclerView's layout manager to be a LinearLayoutManager set up
        // by the inflated layout. Any other manager throws here.
        recyclerViewLayoutManager = binding.recyclerList.layoutManager as LinearLayoutManager
        binding.recyclerList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                AppLogger.logEnter()
                super.onScrollStateChanged(recyclerView, newState)
                val totalItemCount = adapter.itemCount
                // This returns RecyclerView.NO_POSITION (-1) when no item is visible. With an
                // empty adapter that gives 0 - (-1) = 1, which passes the threshold check below.
                val pastVisibleItems = recyclerViewLayoutManager.findLastVisibleItemPosition()
                scrollPosition = pastVisibleItems
                AppLogger.logMessage { "position=$scrollPosition" }
                // Once a Dismissed state has been rendered, scrolling no longer requests further
                // pages.
                if (::currentState.isInitialized && currentState is ClassHistoryState.Dismissed) {
                    return
                }
                // The count is in adapter rows, not reservations, and each reservation adds four
                // rows. For example, with 40 rows and the last visible at position 32, 40 - 32 = 8
                // ≤ 10, so a page is requested when scrolling stops.
                if ((totalItemCount - pastVisibleItems) <= 10) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        AppLogger.logMessage { "loading next page=${currentPage + 1}" }
                        // currentPage is advanced before the request is sent. It goes back to 1
                        // only in resetState and onDestroyView, so each scroll that comes to rest
                        // near the end moves to the next page.
                        classHistoryStateMachine.requestPage(++currentPage)
                    }
                }
            }
        })

        // This starts the first load with the current page, which is 1 on a fresh view because
        // onDestroyView resets it.
        classHistoryStateMachine.handleAction(ClassHistoryAction.Idle, currentPage)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing paging state here means a recreated view starts over from page 1 and refills
        // the list only from new Success states.
        currentPage = 1
        scrollPosition = 0
        reservations.clear()
        _binding = null
    }

    private fun onToolbarNavigationClick(view: View) {
        AppLogger.logMessage { "CLICK: toolbar - navigator.navigateBack" }
        // The toolbar's back action returns to the navigator's root screen, not to the previous
        // screen.
        navigator.popToRoot()
    }

    private fun resetState() {
        AppLogger.logEnter()

        // The local list and counters are cleared first. Idle is then sent without a page
        // argument, so the view model restarts loading from its own default.
        reservations.clear()
        currentPage = 1
        scrollPosition = 0

        classHistoryStateMachine.handleAction(ClassHistoryAction.Idle)
    }

    private fun onPermissionResult(result: Map<String, @JvmSuppressWildcards Boolean>) {
        AppLogger.logEnter()
        // Each entry is handled on its own. The first granted one tracks LOCATION_GRANTED and, if
        // a reservation is pending, starts the check-in with the stored coordinates. A denied one
        // only tracks LOCATION_DENIED.
        var grantHandled = false
        result.forEach {
            AppLogger.logMessage { "permission: ${it.key} with value ${it.value}" }
            if (it.value) {
                AppLogger.logMessage { "permission ${it.key} was granted!" }
                // return@forEach only skips to the next map entry. Later denied entries are still
                // tracked after a grant has been handled.
                if (grantHandled) return@forEach
                grantHandled = true
                mixpanelAPIWrapper.track(AnalyticsEvent.LOCATION_GRANTED)
                // If no LocationRequestPermission event was seen, reservationId is null and a
                // grant only records analytics.
                reservationId?.let { it1 ->
                    AppLogger.logMessage {
                        "reservationId=${it1}, " +
                                "latitude=${latitude}, " +
                                "longitude=${longitude}, " +
                                "geoCheckInDistance=${geoCheckInDistance}"
                    }
                    GeoCheckInController.startGeoCheckIn(
                        requireContext(),
                        reservationId = it1,
                        studioLatitude = latitude,
                        studioLongitude = longitude,
                        geoCheckInDistance = geoCheckInDistance,
                        geoCheckInEventSender = geoCheckInEventSender,
                        loadingEventSender = loadingEventSender
                    )
                }
            } else {
                mixpanelAPIWrapper.track(AnalyticsEvent.LOCATION_DENIED)
            }
        }

    }

    /**
     * New rows are appended to the stored list, then the full list is rebuilt and resubmitted at
     * the saved scroll position.
     */
    private fun showReservations(reservationList: List<Reservation>, showLoading: Boolean) {
        AppLogger.logEnter { "current page=$currentPage" }
        reservations.addAll(reservationList)
        updateList(reservations, scrollPosition, showLoading)
    }

    private fun showLoading() {
        AppLogger.logEnter()
        binding.progressBar.visibility = View.VISIBLE
    }

    private fun updateList(
        reservationList: List<Reservation>,
        scrollPosition: Int,
        showLoading: Boolean
    ) {
        AppLogger.logEnter()

        // An empty list hides the RecyclerView and shows the title text and action button instead.
        // The action button leads to booking through onBookClick.
        if (reservationList.size == 0) {
            binding.recyclerList.visibility = View.GONE
            binding.titleText.visibility = View.VISIBLE
            binding.actionButton.visibility = View.VISIBLE
        } else {
            binding.recyclerList.visibility = View.VISIBLE
            binding.titleText.visibility = View.GONE
            binding.actionButton.visibility = View.GONE
            val myComponentList = mutableListOf<Component>()

            reservationList.forEach {
                // The label reads available over capacity; for example, 3 available of 20 gives
                // "3/20".
                var spots =
                    "${it.scheduledClass.classEntity.availableSpotCount}/${it.scheduledClass.classEntity.capacity}"

                // Names longer than 46 characters are cut to 43 and "..." is added, so the result
                // is at most 46 characters. A 50-character name becomes 43 + 3 = 46; a name of
                // exactly 46 is kept whole. Null or empty names give "".
                val paymentInfo =
                    if (it?.paymentOption?.name.isNullOrEmpty()) {
                        ""
                    } else if (it?.paymentOption?.name!!.length > 46) {
                        it.paymentOption.name.take(43) + "..."
                    } else {
                        it?.paymentOption?.name ?: ""
                    }

                // Each reservation adds four rows in a fixed order: the class row, a divider, a
                // payment and spots row, and a second divider.
                myComponentList.add(
                    ClassHistoryComponent(
                        scheduledClass = it.scheduledClass,
                        showDate = true,
                        isClickable = true,
                        reservationId = it.id,
                        status = it.status,
                        spotName = it.spot?.name ?: "",
                        isUpcomingReservation = it.isUpcoming
                    )
                )

                // Both dividers for a reservation share the same label built from the class entity
                // id and differ only in the numeric second argument.
                myComponentList.add(
                    DividerComponent(
                        "Class Divider: ${it.scheduledClass.classEntity.id}",
                        2
                    )
                )

                myComponentList.add(
                    DualSingleLineTextComponent(
                        it.id,
                        leadingLabel = paymentInfo,
                        trailingLabel = spots,
                        verticalPadding = 8,
                        backgroundColorId = ColorRef.Resource(android.R.color.white),
                        leadingTextStyle = 2131951949,
                        trailingTextStyle = 2131951949,
                        isClickable = true,
                    )
                )
                myComponentList.add(
                    DividerComponent(
                        "Class Divider: ${it.scheduledClass.classEntity.id}",
                        4
                    )
                )
            }

            // When the state reports more to load, a loading row is added after the last
            // reservation's rows.
            if (showLoading) {
                myComponentList.add(LoadingComponent("Loading more classes"))
            }

            if (myComponentList.size > 0) {
                AppLogger.logMessage { "display the class list components=$myComponentList" }
                adapter.submitList(myComponentList)
                AppLogger.logMessage { "scroll to position $scrollPosition" }
                // submitList replaced the rows, so the list is moved back to the last position
                // seen by the scroll listener.
                recyclerViewLayoutManager.scrollToPosition(scrollPosition)
            } else {
                AppLogger.logMessage { "no components to display!" }
            }
        }
    }

    private fun showMessage(message: String) {
        AppLogger.logEnter { "message=$message" }
        Snackbar.make(binding.contentRoot, message, Snackbar.LENGTH_LONG)
            .also { ViewUtils.showLimitedLines(it) }
    }

    private fun hideLoading() {
        AppLogger.logEnter()
        binding.progressBar.visibility = View.GONE
    }

    private fun onBookClick(view: View) {
        AppLogger.logMessage { "CLICK: buttonBookClass" }
        eventAnalytics.track(TrackedEvent.HOME_BOOK_CLASS_TAPPED)

        AppLogger.logMessage { "navigator.navigateTo(ScheduleActivity)" }
        // The empty-state button records a booking tap in analytics, then opens ScheduleActivity.
        navigator.navigateTo(ScheduleActivity::class.java)
    }

    private fun renderState(currentState: ClassHistoryState) {
        AppLogger.logMessage { "currentState=$currentState" }
        // The state is stored so the scroll listener can check for Dismissed and stop paging.
        this.currentState = currentState
        when (currentState) {
            ClassHistoryState.Retry -> {
                AppLogger.logMessage { "ClassHistoryState.Init" }
            }
            ClassHistoryState.Close -> {
                AppLogger.logMessage { "ClassHistoryState.Loading" }
                showLoading()
            }
            ClassHistoryState.Dismissed -> {
                AppLogger.logMessage { "ClassHistoryState.Loading" }
            }
            is ClassHistoryState.CheckInError -> {
                AppLogger.logMessage { "ClassHistoryState.Error" }
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached when this state arrives.
                requireActivity().runOnUiThread { hideLoading() }
            }
            is ClassHistoryState.Success -> {
                AppLogger.logMessage { "ClassHistoryState.Success" }
                requireActivity().runOnUiThread {
                    hideLoading()
                    AppLogger.logMessage { "current page=$currentPage" }
                    // The Success payload's reservations are appended to those from earlier pages,
                    // not swapped in.
                    showReservations(currentState.reservationList, currentState.showLoading)
                }
            }
            is ClassHistoryState.Dismiss -> {
                AppLogger.logMessage { "ClassHistoryState.Finished" }
                requireActivity().runOnUiThread {
                    hideLoading()
                    // The list is rebuilt only when nothing has loaded, so the empty state
                    // appears. A non-empty list is left as shown.
                    if (reservations.size == 0) {
                        updateList(reservations, scrollPosition, false)
                    }
                }
            }
            is ClassHistoryState.Message -> {
                AppLogger.logMessage { "ClassHistoryState.Message" }
                requireActivity().runOnUiThread {
                    hideLoading()
                    showMessage(currentState.message)
                }
            }
            is ClassHistoryState.Cancel -> {
                AppLogger.logMessage { "ClassHistoryState.HideLoading" }
                requireActivity().runOnUiThread { hideLoading() }
            }
            is ClassHistoryState.AttemptCheckIn -> {
                AppLogger.logMessage { "ClassHistoryState.AttemptCheckIn" }
                // The progress bar is shown, then the reservation id and class from this state are
                // sent back to the view model as a CheckInUser action.
                showLoading()
                classHistoryStateMachine.handleAction(
                    ClassHistoryAction.CheckInUser(
                        currentState.reservationId, currentState.scheduledClass
                    )
                )
            }
            is ClassHistoryState.Loading -> {
                AppLogger.logMessage { "ClassHistoryState.Refresh" }
                // This state clears all paging data and restarts loading through resetState.
                resetState()
            }
            is ClassHistoryState.LaunchGeoCheckIn -> {
                AppLogger.logMessage { "ClassHistoryState.LaunchGeoCheckIn" }
                val launchGeoCheckInEvent = currentState as ClassHistoryState.LaunchGeoCheckIn
                // Location fields are saved only for permission-request events, because the
                // permission callback needs them later. All geo events, this one included, are
                // then passed to GeoCheckInController with the launcher and child fragment
                // manager.
                if (launchGeoCheckInEvent.geoCheckInEvent is GeoCheckInEvent.LocationRequestPermission) {
                    val event = launchGeoCheckInEvent.geoCheckInEvent as GeoCheckInEvent.LocationRequestPermission
                    AppLogger.logMessage { "ClassHistoryState.LaunchGeoCheckIn.geoCheckInEvent -> LocationRequestPermission(reservationId=${event.reservationId})" }
                    reservationId = event.reservationId
                    latitude = event.studioLatitude
                    longitude = event.studioLongitude
                    geoCheckInDistance = event.geoCheckInDistance
                }
                GeoCheckInController.handleGeoCheckInEvent(
                    permissionLauncher,
                    childFragmentManager,
                    launchGeoCheckInEvent.geoCheckInEvent
                )
            }
            is ClassHistoryState.ShowFirstTimeCheckIn -> {
                AppLogger.logMessage { "ClassHistoryState.ShowFirstTimeCheckIn" }
                // The progress bar is hidden before the prompt opens.
                hideLoading()
                showDialog(CheckInDialog.FirstTimeCheckIn(dialogMessage = currentState.dialogMessage))
            }
            is ClassHistoryState.ShowUnsignedWaiverPrompt -> {
                AppLogger.logMessage { "ClassHistoryState.ShowUnsignedWaiverPrompt" }
                hideLoading()
                showDialog(CheckInDialog.UnsignedWaiverCheckIn(dialogMessage = currentState.dialogMessage))
            }
        }
    }

    private fun showDialog(dialogType: CheckInDialog) {
        AppLogger.logEnter()
        // The tag is chosen per dialog type and is used both to detect an open dialog and to show
        // the new one.
        val dialogTag = when (dialogType) {
            is CheckInDialog.FirstTimeCheckIn -> {
                "FirstTimeCheckinDialogFragment"
            }
            is CheckInDialog.UnsignedWaiverCheckIn -> {
                "UnsignedWaivers"
            }
        }

        // If a dialog with this tag is already in childFragmentManager, nothing is shown. A
        // repeated state, for example after collection restarts on resume, does not stack a second
        // dialog.
        if (childFragmentManager.findFragmentByTag(dialogTag) == null) {
            val dialog = when (dialogType) {
                is CheckInDialog.FirstTimeCheckIn -> {
                    AppLogger.logMessage { "ClassHistoryFragment - DialogType.FirstTimeCheckIn" }
                    // The dialog message goes in through putArgs under the "dialog_message_args"
                    // key.
                    FirstTimeCheckinDialog().putArgs(
                        "dialog_message_args" to dialogType.dialogMessage,
                    )
                }
                is CheckInDialog.UnsignedWaiverCheckIn -> {
                    AppLogger.logMessage { "ClassHistoryFragment - DialogType.UnsignedWaiverCheckIn" }
                    FirstTimeCheckinDialog().putArgs(
                        "dialog_message_args" to dialogType.dialogMessage,
                    )
                }
            }
            dialog.show(childFragmentManager, dialogTag)
        }
    }

    companion object
}
