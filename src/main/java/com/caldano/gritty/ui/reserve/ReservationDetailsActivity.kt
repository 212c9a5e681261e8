/*
 * Shows the details of one class, whose id comes from the starting intent, by pushing a
 * ReservationDetailsFragment into the container through the injected Navigator. A registered
 * OnBackPressedCallback either pops back to the tag held in BaseNavigationActivity.currentTag or
 * hands the press to the ActivityBackHandler. When a child activity returns RESULT_OK for request
 * code 3252 with the single-step booking flag set, the returned Reservation replaces the whole
 * back stack with a confirmation screen. If no Reservation comes back, an error text is shown in a
 * snackbar and sent as a BuyFlowSucceeded event.
 */
package com.caldano.gritty.ui.reserve

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import app.activityevents.BuyFlowSucceeded
import app.activityevents.ResultCallback
import app.analytics.MixpanelTracker
import app.analytics.PreferencesProvider
import app.logging.AppLogger as XplorLogger
import com.google.android.material.snackbar.Snackbar
import com.caldano.gritty.R
import com.caldano.gritty.persistence.SettingsHolder
import com.caldano.gritty.repository.models.Reservation
import com.caldano.gritty.ui.navigation.BaseInjectedActivity
import com.caldano.gritty.ui.navigation.BaseNavigationActivity
import com.caldano.gritty.ui.navigation.Navigator
import javax.inject.Inject
import ui.base.ActivityBackHandler
import ui.base.BackPressListener

/**
 * Because every constructor parameter has a default, Kotlin also generates the no-argument
 * constructor that Android needs to create the activity; getContainerId returns this id, so
 * fragments land in reservationDetailsContainer.
 */
class ReservationDetailsActivity(
    private val fragmentContainerId: Int = R.id.reservationDetailsContainer
) : BaseInjectedActivity(R.layout.activity_reservation_details), BackPressListener {

    init {
        XplorLogger.construct()
    }

    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // As in ReserveFlowActivity: agreement signing from the reserve modal returns to it.
            BaseNavigationActivity.currentTag?.let { tag ->
                navigator.popTo(tag, 1)
                // currentTag is read through the class, not an instance, so other activities share
                // it; clearing it makes the next back press use backHandler instead of popping to
                // the same tag again.
                BaseNavigationActivity.currentTag = null
            } ?: backHandler.handleBack()
        }
    }

    @Inject
    lateinit var backHandler: ActivityBackHandler

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var activityEventSender: ResultCallback<Any>

    @Inject
    lateinit var marianaSettings: SettingsHolder

    override fun getContainerId(): Int = fragmentContainerId

    /**
     * Unlike the dispatcher callback, this path skips the currentTag check and reports whatever
     * backHandler returns.
     */
    override fun handleBackPress(): Boolean {
        XplorLogger.enter()
        return backHandler.handleBack()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        XplorLogger.enter()
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or other result codes go only to super and are otherwise ignored.
        if (resultCode == Activity.RESULT_OK) {
            XplorLogger.verbose { "Activity.RESULT_OK" }
            if (requestCode == 3252) {
                XplorLogger.verbose { "HomeNavigator.BUY_FLOW_REQUEST_CODE postEvent BuyFlowSucceeded" }

                // Null data or a missing flag means an OK result here does nothing more.
                if (data != null && data.getBooleanExtra("SINGLE_STEP_BUYING_BOOKING", false)) {

                    // From API 33 the typed lookup is used; older versions use the untyped call
                    // with a safe cast, so a missing or wrongly typed extra gives null either way.
                    val createdReservation = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        data.getParcelableExtra(
                            "SINGLE_STEP_BUYING_BOOKING_ID",
                            Reservation::class.java
                        )
                    else
                        data.getParcelableExtra<Parcelable>("SINGLE_STEP_BUYING_BOOKING_ID") as? Reservation

                    if (createdReservation != null) {
                        // Clearing first leaves the confirmation fragment alone on the stack, so
                        // back from it does not return to the details screen.
                        navigator.clearBackStack()
                        navigator.push(
                            ReserveConfirmationFragment.newInstance(
                                createdReservation
                            )
                        )
                    } else {
                        // A missing message becomes the empty string, so the snackbar and event
                        // still fire with empty text.
                        val errorMessage = data.getStringExtra("EXTRA_SINGLE_STEP_BUYING_BOOKING_SPOT_FILLED_ERROR") ?: ""
                        showErrorSnackbar(errorMessage)
                        activityEventSender.onResult(BuyFlowSucceeded(errorMessage))

                        // Only this exact text clears the stack, after the snackbar and event have
                        // already been sent; any other message keeps the current screens.
                        if (errorMessage == "There are no open spots available.") {
                            navigator.clearBackStack()
                        }

                    }
                }
            }
        }
    }

    private fun showErrorSnackbar(errorMessage: String) {
        XplorLogger.enter()
        Snackbar.make(
            findViewById<FrameLayout>(R.id.reservationDetailsContainer),
            errorMessage,
            Snackbar.LENGTH_LONG
        ).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        XplorLogger.enter()
        super.onCreate(savedInstanceState)

        // The id is keyed by the simple class name, so a caller must put it under
        // "ReservationDetailsActivity"; without it the activity logs and throws instead of showing
        // an empty screen.
        val classId = intent.getStringExtra(ReservationDetailsActivity::class.java.simpleName)
        if (classId == null) {
            val ex = IllegalStateException("ex_cannot_start")
            XplorLogger.error { "ex=$ex" }
            throw ex
        } else {
            if (intent.getBooleanExtra("WidgetOrigin", false)) {
                XplorLogger.verbose { "CLICK: Widget -> ReservationDetailsActivity" }
                mixpanelApiWrapper.trackAppOpenFromWidget("reservation_details", marianaSettings, preferenceHelper)
            }

            XplorLogger.verbose { "navigator.push(ReservationDetailsFragment(classId))" }
            navigator.push(ReservationDetailsFragment.newInstance(classId))

            // Registering with this activity as owner ties the callback to its lifecycle, so it is
            // removed when the activity is destroyed.
            onBackPressedDispatcher.addCallback(this, backPressedCallback)
        }
    }

}
