/*
 * Schedule tab activity. On a fresh start it opens ScheduleFragment through the navigator, and
 * when launched from a widget it tracks the app open. onActivityResult routes results from the
 * buy, reserve and add-on flows to a confirmation screen, a snackbar on classes_container, or an
 * event sent to the injected ResultCallback. Back presses first honour the shared
 * BaseNavigationActivity.currentTag and otherwise defer to the injected ActivityBackHandler.
 */
package com.caldano.gritty.ui.navigation

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.Snackbar
import com.caldano.gritty.R
import com.caldano.gritty.persistence.SettingsHolder
import com.caldano.gritty.repository.models.Reservation
import com.caldano.gritty.ui.reserve.ReserveConfirmationFragment
import app.activityevents.AddOnAddedToCart
import app.activityevents.AddonsFlowSucceeded
import app.activityevents.BuyFlowSucceeded
import app.activityevents.DefaultPageConfig
import app.activityevents.ResultCallback
import app.logging.AppLogger
import app.schedule.ScheduleFragment
import ui.base.ActivityBackHandler
import javax.inject.Inject

/**
 * Navigation Entity
 */
class ScheduleActivity: TabBarActivity() {

    init {
        AppLogger.trace()
    }

    // Lifecycle fun.
    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.debug()
        super.onCreate(savedInstanceState)

        // Only an intent extra WidgetOrigin set to true counts as a widget launch; the open is
        // tracked under "class_schedule" along with the settings and preferences.
        if(intent?.getBooleanExtra("WidgetOrigin",false)==true){
            AppLogger.info { "CLICK: Widget -> ScheduleActivity" }
            mixpanelApiWrapper.trackAppOpenFromWidget("class_schedule", marianaSettings, preferenceHelper)
        }

        // The fragment is opened only when there is no saved state, so a recreated activity does
        // not open a second ScheduleFragment.
        savedInstanceState
            ?: run {

                AppLogger.info { "navigator.push(ScheduleFragment())" }

                //todo How do I get that native-esqe transition animation?
                navigator.apply { openFragment(ScheduleFragment()) }
            }
    }

    /**
     * Position of the schedule tab in the tab bar
     */
    override val tabBarMenuPosition: Int
        get() = 1

    // UI Overrides

    override val layoutResId = R.layout.activity_tab_bar_container

    /**
     * showError also looks up this view as a CoordinatorLayout to anchor its snackbar.
     */
    override val menuResId = R.id.classes_container

    // Handle activity result
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppLogger.debug()
        super.onActivityResult(requestCode, resultCode, data)
        // Branches on resultCode first. RESULT_OK then dispatches on requestCode, while 9887 is
        // matched as a result code whatever request it answers. Any other result code does nothing
        // beyond the superclass call.
        when (resultCode) {
            Activity.RESULT_OK -> {
                AppLogger.info { "Activity.RESULT_OK" }
                when (requestCode) {
                    // HomeNavigator.BUY_FLOW_REQUEST_CODE
                    3252 -> run {
                        AppLogger.info { "HomeNavigator.BUY_FLOW_REQUEST_CODE postEvent BuyFlowSucceeded" }
                        // Stays empty unless the flow returned a spot-filled error, so the
                        // snackbar and the event can carry an empty message.
                        var bookingFilledErrorMessage = ""
                        val isSingleStepBookingBooking =
                            if (data != null) data.getBooleanExtra("SINGLE_STEP_BUYING_BOOKING", false) else false
                        // Without the single-step flag, or with null data, this request code does
                        // nothing.
                        if (isSingleStepBookingBooking) {
                            val reservation = data?.let {
                                // API 33 and above use the typed getParcelableExtra. Older
                                // versions use the deprecated form with a safe cast, which yields
                                // null for anything that is not a Reservation.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    it.getParcelableExtra(
                                        "SINGLE_STEP_BUYING_BOOKING_ID",
                                        Reservation::class.java
                                    )
                                } else {
                                    @Suppress("DEPRECATION")
                                    it.getParcelableExtra<Parcelable>("SINGLE_STEP_BUYING_BOOKING_ID") as? Reservation
                                }
                            }
                            val error = data?.getStringExtra("EXTRA_SINGLE_STEP_BUYING_BOOKING_SPOT_FILLED_ERROR")

                            // A returned reservation clears the back stack, opens its confirmation
                            // screen and returns, which skips both the error snackbar and the
                            // BuyFlowSucceeded event.
                            if (reservation != null) {
                                navigator.clearBackStack()
                                navigator.openFragment(ReserveConfirmationFragment.newInstance(reservation))
                                return
                            }
                            if (error != null) {
                                bookingFilledErrorMessage = error
                            }
                            showError(bookingFilledErrorMessage)
                            activityEventSender.onResult(BuyFlowSucceeded(bookingFilledErrorMessage))
                        }
                    }
                    // HomeNavigator.RESERVE_FLOW_REQUEST_CODE
                    1203 -> {
                        AppLogger.info { "HomeNavigator.RESERVE_FLOW_REQUEST_CODE postEvent ReserveFlowSucceeded" }

                        // With no data, the listener is told to restore its default page config.
                        if (data == null) {
                            activityEventSender.onResult(DefaultPageConfig)
                        } else {
                            val noOpenSpotsMessage =
                                data.getStringExtra("EXTRA_SINGLE_STEP_BUYING_BOOKING_NO_OPEN_SPOTS_ERROR") ?: ""

                            // Compares against the exact English text. Any other message, or a
                            // missing one that defaults to "", shows nothing; for example "No
                            // spots" leaves the screen unchanged.
                            if (noOpenSpotsMessage == "There are no open spots available.") {
                                showError(resources.getString(R.string.error_message_purchase_last_spot_again))
                            }
                        }
                    }
                    // HomeNavigator.ADD_ONS_FLOW_REQUEST_CODE
                    8902 -> {
                        AppLogger.info { "HomeNavigator.ADD_ONS_FLOW_REQUEST_CODE postEvent AddonsFlowSucceeded" }
                        activityEventSender.onResult(AddonsFlowSucceeded(getString(R.string.message_add_to_addon_cart_success)))
                    }
                }
            }

            // HomeNavigator.ADD_ON_ADDED_TO_CART
            9887 -> {
                AppLogger.info { "ADD_ON_ADDED_TO_CART postEvent AddOnAddedToCart" }
                activityEventSender.onResult(AddOnAddedToCart(getString(R.string.add_to_addon_cart)))
            }
        }
    }

    /**
     * Finds classes_container typed as a CoordinatorLayout and shows the message there for
     * LENGTH_LONG.
     */
    private fun showError(errorMessage: String) {
        AppLogger.debug()
        Snackbar.make(findViewById<CoordinatorLayout>(R.id.classes_container), errorMessage, Snackbar.LENGTH_LONG).show()
    }

    override fun onBackPressed() {
        AppLogger.debug()
        // The tag is a companion property shared by all activities, so any screen may have set it.
        val tag = BaseNavigationActivity.currentTag
        if (tag != null) {
            // Pops to the tag with 1 as the second argument, then clears the tag so the next back
            // press goes to backHandler.
            navigator.popTo(tag, 1)
            BaseNavigationActivity.currentTag = null

        } else {
            backHandler.handleBack()
        }
    }

    override fun onStart() {
        AppLogger.debug { "tabBarMenuPosition=$tabBarMenuPosition" }
        super.onStart()
    }

    /**
     * Unlike onBackPressed, this ignores currentTag and returns whatever backHandler reports.
     */
    override fun handleBackPress(): Boolean {
        AppLogger.debug()
        return backHandler.handleBack()
    }


    /**
     * Set by injection; it is lateinit, so onBackPressed and handleBackPress throw if they run
     * before it is set.
     */
    @Inject
    lateinit var backHandler: ActivityBackHandler

    /**
     * Receives the flow outcomes BuyFlowSucceeded, DefaultPageConfig, AddonsFlowSucceeded and
     * AddOnAddedToCart.
     */
    @Inject
    lateinit var activityEventSender: ResultCallback<Any?>

    /**
     * Passed to the Mixpanel widget-open tracking in onCreate.
     */
    @Inject
    lateinit var marianaSettings: SettingsHolder
}
