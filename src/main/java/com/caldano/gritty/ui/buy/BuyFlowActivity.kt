/*
 * Hosts the purchase flow's fragments and starts them at the BuyFlowPage passed in the launching
 * intent. Activity results are split in two: the credit card form's request code pops back past
 * the payment methods screen and hands the chosen card to the one-time payment relay, and every
 * other code goes to the Stripe controller. The system back press first returns to a tag stored
 * statically on BaseNavigationActivity, if one is set, and otherwise defers to the injected back
 * handler.
 */
package com.caldano.gritty.ui.buy

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.OnBackPressedCallback
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentManager
import ui.base.ActivityBackHandler
import ui.base.BackPressListener
import checkout.BuyFlowPage
import checkout.OneTimePaymentViewModel
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.CreditCard
import com.caldano.gritty.ui.navigation.BaseInjectedActivity
import com.caldano.gritty.ui.navigation.BaseNavigationActivity
import com.caldano.gritty.ui.navigation.Navigator
import javax.inject.Inject
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.logging.AppLogger
import app.payment.stripe.StripePaymentController as StripeManager

/**
 * The only parameter has a default, so Kotlin also emits the no-argument constructor that the
 * framework uses to create the activity.
 */
class BuyFlowActivity(
    @param:IdRes
    private val fragmentContainerId: Int = R.id.buyFlow
) : BaseInjectedActivity(R.layout.buy_flow), BackPressListener {

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var backHandler: ActivityBackHandler

    @Inject
    lateinit var stripeManager: StripeManager

    @Inject
    lateinit var oneTimePaymentEventRelay: OneTimePaymentViewModel

    init {
        AppLogger.logDebug()
    }

    @IdRes
    override fun getContainerId(): Int {
        return fragmentContainerId
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppLogger.logInfo { describeActivityResult(requestCode, resultCode, data) }
        super.onActivityResult(requestCode, resultCode, data)
        // request code of the credit card form
        if (requestCode == 34225) {
            AppLogger.logEvent { requestCodeLogMessage() }
            // A null result intent, such as the form being closed without a result, makes this
            // branch do nothing.
            data?.let {
                // On API 33 and above the typed lookup is used; older versions use the deprecated
                // untyped one with a safe cast, so an extra of the wrong type gives null instead
                // of a crash.
                val creditCard = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelableExtra(
                        "CreditCardFormActivity_ONE_TIME_CREDIT_CARD_KEY",
                        CreditCard::class.java
                    )
                } else {
                    @Suppress("DEPRECATION")
                    it.getParcelableExtra<Parcelable>("CreditCardFormActivity_ONE_TIME_CREDIT_CARD_KEY") as? CreditCard
                }
                // POP_BACK_STACK_INCLUSIVE also removes the PaymentMethodsFragment_TAG entry
                // itself, and the card is posted only after that pop. lifecycleScope ties this
                // work to the activity's lifetime.
                creditCard?.let { card ->
                    lifecycleScope.launch {
                        AppLogger.logEvent { popToPaymentMethodsLogMessage() }
                        navigator.popTo(
                            "PaymentMethodsFragment_TAG",
                            FragmentManager.POP_BACK_STACK_INCLUSIVE
                        )

                        AppLogger.logEvent { postCardEventLogMessage() }
                        oneTimePaymentEventRelay.postEvent(card)
                    }
                }
            }
        } else {
            // The returned flag is only logged; nothing else here depends on it.
            val handled = stripeManager.handlePaymentIntentResult(requestCode, data)
            AppLogger.logEvent { paymentIntentLogMessage(handled) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.logInfo()
        super.onCreate(savedInstanceState)

        val extras = intent
        // The !! makes the intent extra mandatory: a launch without a BuyFlowPage under
        // buyFlowInitStateKey throws a NullPointerException in onCreate.
        val buyFlowPage = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            extras.getParcelableExtra("buyFlowInitStateKey", BuyFlowPage::class.java)!!
        } else {
            @Suppress("DEPRECATION")
            (extras.getParcelableExtra<Parcelable>("buyFlowInitStateKey") as? BuyFlowPage)!!
        }

        AppLogger.logEvent { navigationLogMessage() }
        navigator.startBuyFlowAt(buyFlowPage)

        // Passing this as the owner keeps the callback active only while the activity is started,
        // and removes it on destroy.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            AppLogger.logInfo()
            // currentTag is static and shared, so it is cleared after one use; the next back press
            // then falls through to backHandler. The boolean from handleBack is ignored here.
            BaseNavigationActivity.currentTag?.let { tag ->
                navigator.popTo(tag)
                BaseNavigationActivity.currentTag = null
            } ?: run {
                backHandler.handleBack()
            }
        }
    }

    /**
     * Unlike the dispatcher callback, this path skips currentTag and returns the handler's result
     * to the caller.
     */
    override fun handleBackPress(): Boolean {
        AppLogger.logInfo()
        return backHandler.handleBack()
    }

    companion object {
        /**
         * Kotlin string concatenation turns a null data intent into the text "null".
         */
        private fun describeActivityResult(requestCode: Int, resultCode: Int, data: Intent?): String {
            return "requestCode=" + requestCode + ", resultCode=" + resultCode + ", data=" + data
        }

        private fun requestCodeLogMessage(): String {
            return "CreditCardFormActivity.REQUEST_CODE"
        }

        private fun paymentIntentLogMessage(isPaymentIntent: Boolean): String {
            return "isPaymentIntent=" + isPaymentIntent
        }

        private fun navigationLogMessage(): String {
            return "navigator.startBuyFlowAt(buyFlowPage)"
        }

        private fun popToPaymentMethodsLogMessage(): String {
            return "navigator.popTo(PaymentMethodsFragment.TAG, POP_BACK_STACK_INCLUSIVE)"
        }

        private fun postCardEventLogMessage(): String {
            return "oneTimePaymentEventRelay.postEvent(card)"
        }
    }
}
