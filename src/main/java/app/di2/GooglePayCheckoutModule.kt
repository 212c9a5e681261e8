/*
 * Dagger module for the Google Pay checkout screen. It exposes GooglePayCheckoutFragment as a
 * Fragment and builds a GooglePayCheckoutHandler from that fragment together with the dispatchers,
 * the Stripe payment controller, a coroutine scope and analytics.
 */
package app.di2

import dagger.Module
import dagger.Provides
import androidx.fragment.app.Fragment
import app.analytics.DispatcherPair
import app.analytics.EventAnalytics
import app.googlepay.GooglePayCheckoutFragment
import app.googlepay.GooglePayCheckoutHandler
import app.logging.AppLogger
import app.payment.stripe.StripePaymentController
import kotlinx.coroutines.CoroutineScope

@Module
class GooglePayCheckoutModule {
    init {
        AppLogger.logEntry()
    }

    @Provides
    fun provideGooglePayCheckoutFragment(
        googlePayCheckoutFragment: GooglePayCheckoutFragment
    ) : Fragment {
        AppLogger.logEntry()
        return googlePayCheckoutFragment
    }

    /**
     * Each call builds a new handler. The fragment goes in as the second constructor argument, so
     * the handler works against the fragment rather than the generic Fragment binding.
     */
    @Provides
    fun provideGooglePayCheckoutViewModel(
        dispatcher: DispatcherPair,
        googlePayheckoutFragment: GooglePayCheckoutFragment,
        stripeManager: StripePaymentController,
        coroutineScope: CoroutineScope,
        eventAnalytics: EventAnalytics
    ) : GooglePayCheckoutHandler {
        AppLogger.logEntry()
        return GooglePayCheckoutHandler(dispatcher, googlePayheckoutFragment, stripeManager, coroutineScope, eventAnalytics)
    }
}
