/*
 * Hosts the credit card form: on first creation it reads four required intent extras and pushes a
 * fragment built from them through the injected navigator. System back presses and
 * BackPressListener calls both go to the injected back handler. Activity results go to the base
 * class first and then to the Stripe controller for setup intent handling.
 */
package com.caldano.gritty.ui.stripe

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import ui.base.ActivityBackHandler
import ui.base.BackPressListener
import checkout.CreditCardFormFragment
import com.caldano.gritty.R
import com.caldano.gritty.ui.navigation.BaseInjectedActivity
import com.caldano.gritty.ui.navigation.Navigator
import javax.inject.Inject
import app.logging.AppLogger
import app.payment.stripe.StripePaymentController

class CreditCardFormActivity : BaseInjectedActivity(R.layout.activity_credit_card_form),
    BackPressListener {

    private fun describePushNavigation(): String = "navigator.push(CreditCardFormFragment)"

    private fun describeActivityResult(requestCode: Int, resultCode: Int, data: Intent?): String =
        "requestCode=$requestCode, resultCode=$resultCode, data=$data"

    override fun getContainerId(): Int = R.id.fragmentHolder

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var backHandler: ActivityBackHandler

    @Inject
    lateinit var stripeManager: StripePaymentController

    init {
        AppLogger.logInit()
    }

    companion object {}

    /**
     * Every result is forwarded with its request code unfiltered, so the Stripe controller sees
     * results from any request this activity started.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppLogger.logCall { describeActivityResult(requestCode, resultCode, data) }
        super.onActivityResult(requestCode, resultCode, data)
        stripeManager.handleSetupIntentResult(requestCode, data)
    }

    override fun onBackPressed() {
        AppLogger.logCall()
        backHandler.handleBack()
    }

    /**
     * Unlike onBackPressed, which drops it, the back handler's Boolean is returned to the caller.
     */
    override fun handleBackPress(): Boolean {
        AppLogger.logCall()
        return backHandler.handleBack()
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.logCall()
        super.onCreate(savedInstanceState)
        // All extras are mandatory: a missing bundle, title, button state or save option throws
        // NullPointerException via !!, while an absent boolean just reads as false.
        val showBackButton: Boolean = intent.extras!!.getBoolean("SHOW_BACK_BUTTON_KEY")
        val title: String = intent.extras!!.getString("TITLE_KEY")!!
        // API 33+ uses the typed getParcelable. Older versions use the deprecated untyped call,
        // which the @Suppress covers, plus a safe cast. A value of another type becomes null there
        // and fails on the trailing !!.
        val buttonState: CreditCardFormFragment.Companion.ButtonState =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.extras!!.getParcelable(
                    "BUTTON_STATE_KEY",
                    CreditCardFormFragment.Companion.ButtonState::class.java
                )
            } else {
                intent.extras!!.getParcelable<Parcelable>("BUTTON_STATE_KEY")
                    as? CreditCardFormFragment.Companion.ButtonState
            }!!
        val saveCardOption: CreditCardFormFragment.Companion.SaveCardOption =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.extras!!.getParcelable(
                    "SAVE_CARD_OPTION_KEY",
                    CreditCardFormFragment.Companion.SaveCardOption::class.java
                )
            } else {
                intent.extras!!.getParcelable<Parcelable>("SAVE_CARD_OPTION_KEY")
                    as? CreditCardFormFragment.Companion.SaveCardOption
            }!!
        // The push happens only on first creation, so recreation from saved state does not push
        // the form a second time.
        if (savedInstanceState == null) {
            AppLogger.logInfo { describePushNavigation() }
            navigator.push(
                CreditCardFormFragment.newInstance(
                    showBackButton,
                    title,
                    buttonState,
                    saveCardOption
                )
            )
        }
    }
}
