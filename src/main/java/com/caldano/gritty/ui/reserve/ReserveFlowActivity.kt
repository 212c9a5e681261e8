/*
 * Runs the reserve flow for one class, whose id comes from the starting intent;
 * ClassDetailFragment is pushed only on a fresh start, so a recreated activity keeps its restored
 * fragments. Back presses use the same currentTag-or-backHandler callback as
 * ReservationDetailsActivity. onActivityResult sorts RESULT_OK results by request code: 8902 sends
 * AddonsFlowSucceeded. For 3252, the code either shows a confirmation screen, finishes this
 * activity with a no-open-spots result, or reports the outcome through BuyFlowSucceeded. Most
 * outcomes go out through the injected ResultCallback; the no-open-spots case goes to the caller
 * through navigator.finishCurrent instead.
 */
package com.caldano.gritty.ui.reserve

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import app.activityevents.AddonsFlowSucceeded
import app.activityevents.BuyFlowSucceeded
import app.activityevents.ResultCallback
import app.logging.AppLogger as XplorLogger
import com.google.android.material.snackbar.Snackbar
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.Reservation
import com.caldano.gritty.ui.navigation.BaseInjectedActivity
import com.caldano.gritty.ui.navigation.BaseNavigationActivity
import com.caldano.gritty.ui.navigation.Navigator
import javax.inject.Inject
import ui.base.ActivityBackHandler
import ui.base.BackPressListener

/**
 * With every parameter defaulted, Kotlin generates the no-argument constructor Android needs;
 * getContainerId hands this id to the navigation base so fragments go into reserveFlowContainer.
 */
class ReserveFlowActivity(
    private val fragmentContainerId: Int = R.id.reserveFlowContainer
) : BaseInjectedActivity(R.layout.activity_reserve_flow), BackPressListener {

    init {
        XplorLogger.construct()
    }

    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Agreement signing started from the reserve modal records its tag; one back press
            // returns there (as ScheduleActivity.onBackPressed does).
            BaseNavigationActivity.currentTag?.let { tag ->
                navigator.popTo(tag, 1)
                // currentTag is shared through the class, so clearing it stops later back presses,
                // here or in another activity, from popping to the same tag.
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

    override fun getContainerId(): Int = fragmentContainerId

    /**
     * This path goes straight to backHandler without the currentTag check the dispatcher callback
     * makes.
     */
    override fun handleBackPress(): Boolean {
        XplorLogger.enter()
        return backHandler.handleBack()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        XplorLogger.enter()
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            XplorLogger.verbose { "Activity.RESULT_OK" }
            // Request codes other than these two are ignored after super has seen them.
            when (requestCode) {
                8902 -> {
                    XplorLogger.verbose { "HomeNavigator.ADD_ONS_FLOW_REQUEST_CODE postEvent AddonsFlowSucceeded" }
                    // The message comes from a string resource and data is never read, so the
                    // event is sent even when data is null.
                    val successMessage = getString(R.string.toast_message_booking_created_and_addons_purchased)
                    activityEventSender.onResult(AddonsFlowSucceeded(successMessage))
                }

                3252 -> {
                    XplorLogger.verbose { "HomeNavigator.BUY_FLOW_REQUEST_CODE postEvent BuyFlowSucceeded" }
                    // For 3252 a null data intent sends no event at all, unlike the 8902 branch.
                    if (data != null) {
                        if (data.getBooleanExtra("SINGLE_STEP_BUYING_BOOKING", false)) {
                            // API 33 and up use the typed lookup; older versions cast the untyped
                            // result with as?, so a missing or wrongly typed extra gives null.
                            val createdReservation = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                                data.getParcelableExtra(
                                    "SINGLE_STEP_BUYING_BOOKING_ID",
                                    Reservation::class.java
                                )
                            else
                                data.getParcelableExtra<Parcelable>("SINGLE_STEP_BUYING_BOOKING_ID") as? Reservation

                            if (createdReservation != null) {
                                // Clearing first makes the confirmation fragment the only entry,
                                // so back cannot return to class details.
                                navigator.clearBackStack()
                                navigator.push(
                                    ReserveConfirmationFragment.newInstance(
                                        createdReservation
                                    )
                                )
                            } else {
                                // A missing message becomes the empty string, which matches no
                                // special case and falls through to the event and snackbar below.
                                val errorMessage = data.getStringExtra("EXTRA_SINGLE_STEP_BUYING_BOOKING_SPOT_FILLED_ERROR") ?: ""
                                // Only this exact text takes this branch, which sends no event and
                                // shows no snackbar; ReservationDetailsActivity instead stays open
                                // and clears its stack for the same text.
                                if (errorMessage == "There are no open spots available.") {
                                    val result = Intent().apply {
                                        putExtra("EXTRA_SINGLE_STEP_BUYING_BOOKING_NO_OPEN_SPOTS_ERROR", errorMessage)
                                    }
                                    // The error travels back to whoever started this activity, as
                                    // an OK result carrying the no-open-spots extra.
                                    navigator.finishCurrent(Activity.RESULT_OK, result)
                                } else {
                                    // The event is sent before the snackbar, so listeners get the
                                    // error even if the container view cannot be found.
                                    activityEventSender.onResult(BuyFlowSucceeded(errorMessage))
                                    Snackbar.make(
                                        findViewById<FrameLayout>(R.id.reserveFlowContainer),
                                        errorMessage,
                                        Snackbar.LENGTH_LONG
                                    ).show()
                                }
                            }
                        } else {
                            // Without the single-step flag, an OK buy result counts as a booking
                            // plus package purchase and reports the resource success message.
                            val successMessage = getString(R.string.toast_message_booking_created_and_package_purchased)
                            activityEventSender.onResult(BuyFlowSucceeded(successMessage))
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        XplorLogger.enter()
        super.onCreate(savedInstanceState)

        // The caller must store the id under the simple class name "ReserveFlowActivity"; a
        // missing id is logged and thrown, so the activity never starts without a class.
        val classId = intent.getStringExtra(ReserveFlowActivity::class.java.simpleName)
        if (classId == null) {
            val ex = IllegalStateException("ex_cannot_start")
            XplorLogger.error { "ex=$ex" }
            throw ex
        } else {
            // On recreation the fragment manager restores the stack, so pushing again here would
            // add a second ClassDetailFragment.
            if (savedInstanceState == null) {
                XplorLogger.verbose { "navigator.push(ClassDetailFragment(classId))" }
                navigator.push(ClassDetailFragment.newInstance(classId))
            }

            // The callback is bound to this activity's lifecycle and is removed when the activity
            // is destroyed.
            onBackPressedDispatcher.addCallback(this, backPressedCallback)
        }
    }

}
