/*
 * Shows the user's upcoming reservations as a paged list, driven by effects collected from an
 * injected state machine. onViewCreated wires the toolbar, the empty-state button and the
 * RecyclerView, then dispatches InitPage. Effects that arrive while the view is resumed go through
 * renderState, which toggles the progress bar, appends pages, shows dialogs or snackbars and
 * forwards geo check-in events. Pages accumulate in a local reservation list, and the whole list
 * is rebuilt into components on every update. A scroll listener asks for the next page near the
 * end of the list, and returning after onStop clears everything and requests page one again.
 */
package app.schedule

import app.analytics.MixpanelTracker
import app.analytics.putArgs

import app.analytics.AnalyticsEvent
import app.analytics.EventAnalytics
import app.analytics.TrackedEvent

import app.ui.binding.ConstraintButtonBinding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.Reservation
import com.caldano.gritty.ui.components.ClassComponent
import com.caldano.gritty.ui.components.LoadingComponent
import com.caldano.gritty.ui.components.sectioning.DividerComponent
import com.caldano.gritty.ui.navigation.ScheduleActivity
import com.caldano.gritty.ui.navigation.Navigator

import app.locationselect.CheckInDialog
import app.locationselect.FirstTimeCheckinDialog

import app.feedback.holders.Component
import app.feedback.holders.ComponentAdapter

import app.activityevents.CheckInStatus
import app.activityevents.GeoCheckInController
import app.activityevents.ResultCallback
import app.activityevents.ViewUtils

import app.logging.AppLogger

import ui.base.ToolbarFragment

import ui.viewholders.ComponentFactory

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector

import javax.inject.Inject


import kotlinx.coroutines.launch

/**
 * Also acts as the Dagger injector for its child fragments by returning the injected
 * childFragmentInjector.
 */
class UpcomingReservationsFragment : ToolbarFragment(), HasAndroidInjector {

	init {
		AppLogger.d()
	}

	@Inject
	lateinit var upcomingReservationsStateMachine: UpcomingReservationsViewModel

	@Inject
	lateinit var componentFactory: ComponentFactory

	@Inject
	lateinit var navigator: Navigator

	@Inject
	lateinit var eventAnalytics: EventAnalytics

	@Inject
	lateinit var geoCheckInEventSender: ResultCallback<Any?>

	@Inject
	lateinit var loadingEventSender: ResultCallback<Any?>

	@Inject
	lateinit var mixpanelAPIWrapper: MixpanelTracker

	/**
	 * Set in onCreateView and cleared in onDestroyView, so every `binding!!` access assumes the
	 * view currently exists.
	 */
	private var binding: ConstraintButtonBinding? = null

	/**
	 * Page number of the last request; it starts at DEFAULT_PAGE and is incremented before
	 * LoadNextReservationPage is dispatched.
	 */
	private var currentPage = DEFAULT_PAGE
	/**
	 * Last visible adapter position recorded by the scroll listener; it is reapplied after each
	 * rebuild so that appending a page does not jump the list back to the top.
	 */
	private var scrollPosition: Int = 0

	private lateinit var recyclerViewLayoutManager: LinearLayoutManager

	/**
	 * Assigned at the start of renderState and read by the scroll listener to suppress paging
	 * while the state is Reset.
	 */
	private lateinit var currentState: CheckInEffect
	/**
	 * Becomes true in onStop, so only a later onStart triggers a refresh; resetState sets it back
	 * to false.
	 */
	private var isResumed: Boolean = false

	/**
	 * Geo check-in details are kept from a LocationRequestPermission event because the permission
	 * callback only receives the grant map.
	 */
	private var reservationId: String? = null
	private var latitude: Double? = null
	private var longitude: Double? = null
	private var geoCheckInDistance: Long? = null

	/**
	 * Holds every page received so far; resetState and onDestroyView clear it.
	 */
	private val reservations: MutableList<Reservation> = mutableListOf()

	/**
	 * Lazy so that componentFactory is already injected when the adapter is first built; it
	 * becomes the RecyclerView adapter in onViewCreated.
	 */
	private val viewModel by lazy {
		ComponentAdapter(componentFactory)
	}

	/**
	 * Registered as a property initializer, because the Activity Result API requires registration
	 * before the fragment is created.
	 */
	private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { onPermissionsResult(it) }

	private fun showProgress() {
		AppLogger.trace()
		binding!!.progressBar.visibility = View.VISIBLE
	}

	private fun hideProgress() {
		AppLogger.trace()
		binding!!.progressBar.visibility = View.GONE
	}

	private fun showSnackbar(message: String) {
		AppLogger.trace { "message=$message" }
		val snackbar = Snackbar.make(binding!!.contentRoot, message, Snackbar.LENGTH_LONG)
		ViewUtils.showLimitedLines(snackbar)
	}

	private fun appendReservations(reservationList: List<Reservation>, showLoadingComponent: Boolean) {
		AppLogger.trace { "current page=$currentPage" }
		// Adds the page to the end of the accumulated list and redraws it all; e.g. a second page
		// of 10 after a first page of 10 renders 20 reservations.
		reservations.addAll(reservationList)
		showReservations(reservations, scrollPosition, showLoadingComponent)
	}

	private fun showReservations(
		reservationList: List<Reservation>,
		scrollPosition: Int,
		showLoadingComponent: Boolean,
	) {
		AppLogger.trace()
		// An empty list shows the title and the book-class button in place of the list.
		if (reservationList.isEmpty()) {
			binding!!.recyclerList.visibility = View.GONE

			binding!!.titleText.visibility = View.VISIBLE
			binding!!.actionButton.visibility = View.VISIBLE
		} else {
			binding!!.recyclerList.visibility = View.VISIBLE
			binding!!.titleText.visibility = View.GONE
			binding!!.actionButton.visibility = View.GONE
			// Each reservation yields a class row and a divider, plus one optional loading row;
			// e.g. 10 reservations with loading give 21 adapter items.
			val components: MutableList<Component> = mutableListOf()
			for (reservation in reservationList) {
				components.add(
					ClassComponent(reservation.scheduledClass, false, true, reservation.id, reservation.spot?.name, reservation.status, reservation.reservationType, reservation.isBookedForMe, true)
				)
				components.add(
					DividerComponent("Class Divider: " + reservation.scheduledClass.classEntity.id, 2)
				)
			}
			if (showLoadingComponent) {
				components.add(
					LoadingComponent("Loading more classes")
				)
			}
			if (components.isNotEmpty()) {
				AppLogger.v({ "display the class list components=$components" })
				viewModel.submitList(components)
				AppLogger.v({ "scroll to position $scrollPosition" })
				recyclerViewLayoutManager.scrollToPosition(scrollPosition)
			} else {
				AppLogger.v({ "no components to display!" })
			}
		}
	}

	private fun onPermissionsResult(map: Map<String, Boolean>) {
		AppLogger.trace()
		// Each entry is handled on its own. The first granted permission logs LOCATION_GRANTED and,
		// when a reservation id was stored, starts a geo check-in. Every denied one logs
		// LOCATION_DENIED.
		var grantHandled = false
		with(map.entries.iterator()) {
			forEach {
				AppLogger.v({ "permission: ${it.key} with value ${it.value}" })
				if (it.value) {
					AppLogger.v({ "permission was granted!" })
					// `return@forEach` skips only this entry, acting like `continue`, so later
					// granted permissions are not handled again.
					if (grantHandled) return@forEach
					grantHandled = true
					mixpanelAPIWrapper.trackEvent(AnalyticsEvent.LOCATION_GRANTED)
					// Without a stored reservation id, a grant only records the analytics event.
					reservationId?.let { id ->
						AppLogger.v({ "reservationId=$id, latitude=$latitude, longitude=$longitude, geoCheckInDistance=$geoCheckInDistance" })
						GeoCheckInController.startGeoCheckIn(
							context = requireContext(),
							reservationId = id,
							studioLatitude = latitude,
							studioLongitude = longitude,
							geoCheckInDistance = geoCheckInDistance,
							geoCheckInEventSender = geoCheckInEventSender,
							loadingEventSender = loadingEventSender,
						)
					}
				} else {
					mixpanelAPIWrapper.trackEvent(AnalyticsEvent.LOCATION_DENIED)
				}
			}
		}
	}

	private fun showDialog(dialogType: CheckInDialog) {
		AppLogger.trace()
		val isFirstTimeCheckInDialog = dialogType is CheckInDialog.FirstTimeCheckIn
		val dialogTag: String
		// The tag depends on the dialog variant, so each variant is checked for an existing
		// instance separately.
		when (dialogType) {
			is CheckInDialog.FirstTimeCheckIn -> {
				dialogTag = "FirstTimeCheckinDialogFragment"
			}
			is CheckInDialog.UnsignedWaiverCheckIn -> {
				dialogTag = "UnsignedWaivers"
			}
		}
		// Only create the dialog when none with this tag is shown yet
		val fragment = childFragmentManager.findFragmentByTag(dialogTag)
		if (fragment == null) {
			if (isFirstTimeCheckInDialog) {
				// The `if` expression yields the dialog built in either branch, and that dialog is
				// shown under the chosen tag.
				with(dialogType as CheckInDialog.FirstTimeCheckIn) {
					AppLogger.trace { "UpcomingReservationsListFragment - DialogType.FirstTimeCheckIn" }
					FirstTimeCheckinDialog()
						.putArgs("dialog_message_args" to dialogMessage)
				}
			} else {
				with(dialogType as CheckInDialog.UnsignedWaiverCheckIn) {
					AppLogger.trace { "UpcomingReservationsListFragment - DialogType.UnsignedWaiverCheckIn" }
					FirstTimeCheckinDialog()
						.putArgs("dialog_message_args" to dialogMessage)
				}
			}.show(childFragmentManager, dialogTag)
		}
	}

	private fun renderState(state: CheckInEffect) {
		AppLogger.v({ "currentState=$state" })
		currentState = state
		// Opened shows the progress bar, and most other effects hide it before acting.
		when (state) {
			CheckInEffect.Completed -> AppLogger.v({ "UpcomingReservationsState.Init" })
			CheckInEffect.Opened -> {
				AppLogger.v({ "UpcomingReservationsState.Loading" })
				showProgress()
			}
			CheckInEffect.Reset -> AppLogger.v({ "UpcomingReservationsState.Loading" })
			CheckInEffect.Dismissed -> {
				AppLogger.v({ "UpcomingReservationsState.Error" })
				hideProgress()
			}
			is CheckInEffect.Success -> {
				AppLogger.v({ "UpcomingReservationsState.Success" })
				hideProgress()
				AppLogger.v { "current page=$currentPage" }
				appendReservations(state.reservationList, state.showLoading)
			}
			is CheckInEffect.Cancelled -> {
				AppLogger.v({ "UpcomingReservationsState.Finished" })
				hideProgress()
				// Cancelled redraws only when nothing has loaded, which brings up the empty-state
				// views; an existing list is left as is.
				if (reservations.isEmpty()) {
					showReservations(reservations, scrollPosition, false)
				}
			}
			is CheckInEffect.Message -> {
				AppLogger.v({ "UpcomingReservationsState.Message" })
				hideProgress()
				showSnackbar(state.message)
			}
			is CheckInEffect.ShowFirstTimeCheckIn -> {
				AppLogger.v({ "UpcomingReservationsState.ShowFirstTimeCheckIn" })
				hideProgress()
				showDialog(CheckInDialog.FirstTimeCheckIn(state.dialogMessage))
			}
			is CheckInEffect.ShowUnsignedWaiverPrompt -> {
				AppLogger.v({ "UpcomingReservationsState.ShowUnsignedWaiverPrompt" })
				hideProgress()
				showDialog(CheckInDialog.UnsignedWaiverCheckIn(state.dialogMessage))
			}
			is CheckInEffect.Started -> {
				AppLogger.v({ "UpcomingReservationsState.Refresh" })
				// Started clears paging and dispatches RefreshPage through resetState.
				resetState()
			}
			is CheckInEffect.LaunchGeoCheckIn -> {
				AppLogger.v({ "UpcomingReservationsState.LaunchGeoCheckIn" })
				hideProgress()
				with(state.geoCheckInEvent) {
					// The permission details must be stored before handleGeoCheckInEvent runs,
					// since that call may launch permissionLauncher, whose result is handled by
					// onPermissionsResult using these fields.
					if (this is CheckInStatus.LocationRequestPermission) {
						AppLogger.v({ "UpcomingReservationsState.LaunchGeoCheckIn.geoCheckInEvent -> LocationRequestPermission(reservationId=$reservationId)" })
						this@UpcomingReservationsFragment.reservationId = this.reservationId
						this@UpcomingReservationsFragment.latitude = this.studioLatitude
						this@UpcomingReservationsFragment.longitude = this.studioLongitude
						this@UpcomingReservationsFragment.geoCheckInDistance = this.geoCheckInDistance
					}
				}
				GeoCheckInController.handleGeoCheckInEvent(permissionLauncher, childFragmentManager, state.geoCheckInEvent)
			}
			is CheckInEffect.AttemptCheckIn -> {
				AppLogger.v({ "UpcomingReservationsState.AttemptCheckIn" })

				with(state) {
					// Turns the effect back into a CheckInUser action with the same reservation id
					// and class.
					upcomingReservationsStateMachine.dispatchAction(
						CheckInAction.CheckInUser(reservationId, scheduledClass)
					)
				}
			}
			else -> AppLogger.w({ "unexpected HomeState $state" })
		}
	}

	/**
	 * Clears paging so the refreshed first page replaces the old list rather than being appended
	 * to it.
	 */
	private fun resetState() {
		AppLogger.trace()
		isResumed = false
		currentPage = DEFAULT_PAGE
		scrollPosition = 0
		reservations.clear()
		upcomingReservationsStateMachine.dispatchAction(CheckInAction.RefreshPage(currentPage))
	}

	override fun onStart() {
		AppLogger.trace()
		super.onStart()
		if (isResumed) {
			resetState()
		}
	}

	override fun onStop() {
		AppLogger.trace()
		super.onStop()
		isResumed = true
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		AppLogger.trace()
		super.onViewCreated(view, savedInstanceState)
		// repeatOnLifecycle collects only while the view is RESUMED, cancelling when the view is
		// paused and starting again on each resume.
		val upcomingReservations = upcomingReservationsStateMachine.upcomingReservationsFlow.channel
		val lifecycleOwner = viewLifecycleOwner
		lifecycleOwner.lifecycleScope.launch {
			lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
				upcomingReservations.collect { state -> renderState(state as CheckInEffect) }
			}
		}
		binding!!.includedFooter.toolbarTitle.text = requireContext().getString(R.string.footer_page_title_reservations)
		binding!!.includedFooter.toolbar.setNavigationOnClickListener {
			AppLogger.v({ "CLICK: toolbar - navigator.navigateBack" })
			navigator.navigateBack()
		}
		binding!!.actionButton.setOnClickListener {
			AppLogger.v({ "CLICK: buttonBookClass" })
			eventAnalytics.logEvent(TrackedEvent.HOME_BOOK_CLASS_TAPPED)
			AppLogger.v({ "navigator.navigateTo(ScheduleActivity)" })
			navigator.navigateTo(ScheduleActivity::class.java)
		}
		with(binding!!.recyclerList) {
			adapter = viewModel
			// The cast requires the RecyclerView to already have a LinearLayoutManager, since none
			// is set here.
			this@UpcomingReservationsFragment.recyclerViewLayoutManager = this@with.layoutManager as LinearLayoutManager
			addOnScrollListener(object : RecyclerView.OnScrollListener() {
				override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
					AppLogger.trace()
					super.onScrollStateChanged(recyclerView, newState)

					// Recorded on every scroll state change, so it is also the position restored
					// by the next rebuild.
					scrollPosition = recyclerViewLayoutManager.findLastVisibleItemPosition()
					AppLogger.v { "position=$scrollPosition"}

					// Load the next page near the end of the list, unless the state is Reset
					if (currentState !is CheckInEffect.Reset) {
						// Remaining items count dividers and the loading row; e.g. 21 items with
						// item 12 last visible leaves 9, which is within the limit, so once
						// scrolling stops the next page is requested.
						viewModel.itemCount.minus(scrollPosition).also {
							if (it <= PEEK_SCROLL_TRIGGER_LIMIT) {
								if (newState == RecyclerView.SCROLL_STATE_IDLE) {
									AppLogger.v({ "loading next page=${currentPage+1}" })
									with(this@UpcomingReservationsFragment) {
										upcomingReservationsStateMachine.dispatchAction(
											CheckInAction.LoadNextReservationPage(++currentPage)
										)
									}
								}
							}
						}
					}
				}
			})
		}
		// Runs after the collector is launched, so the first page's effects are rendered once the
		// view reaches RESUMED.
		upcomingReservationsStateMachine.dispatchAction(CheckInAction.InitPage(currentPage))
	}

	override fun showsBackButton(): Boolean = true

	override fun androidInjector(): AndroidInjector<Any> = childFragmentInjector

	@Inject
	lateinit var childFragmentInjector: DispatchingAndroidInjector<Any>

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		AppLogger.trace()
		binding = ConstraintButtonBinding.inflate(inflater, container, false)
		return binding!!.root
	}

	/**
	 * Resets paging so that a recreated view starts again from page one with an empty list.
	 */
	override fun onDestroyView() {
		AppLogger.trace()
		super.onDestroyView()
		currentPage = DEFAULT_PAGE
		scrollPosition = 0
		reservations.clear()
		binding = null
	}

	companion object {
		const val DEFAULT_PAGE: Int = 1
		/**
		 * The threshold compared against adapter items, not reservations, because each reservation
		 * takes two rows.
		 */
		const val PEEK_SCROLL_TRIGGER_LIMIT: Int = 10
	}
}
