/*
 * Binds the payment methods screen: the supplied AccountPaymentMethodsFragment is exposed as a
 * Fragment and as a ReasonsUpdateListenerRegistry, and the screen's view event is a fixed
 * ReserveModalEvent.
 */
package app.di2

import androidx.fragment.app.Fragment
import app.account.AccountPaymentMethodsFragment
import app.account.ReasonsUpdateListenerRegistry
import app.analytics.ReserveModalEvent
import app.logging.AppLogger
import dagger.Module
import dagger.Provides

@Module
class PaymentMethodsModule {
    init {
        AppLogger.log()
    }

    @Provides
    fun providePaymentMethodsFragment(accountPaymentMethodsFragment: AccountPaymentMethodsFragment): Fragment {
        AppLogger.log()
        return accountPaymentMethodsFragment
    }

    @Provides
    fun providePaymentMethodsStateCallback(accountPaymentMethodsFragment: AccountPaymentMethodsFragment): ReasonsUpdateListenerRegistry {
        AppLogger.log()
        return accountPaymentMethodsFragment
    }

    /**
     * Several modules provide an unqualified ReserveModalEvent, so each must live in a separate
     * component to avoid a duplicate binding.
     */
    @Provides
    fun providePaymentMethodsViewedEvent(): ReserveModalEvent {
        AppLogger.log()
        return ReserveModalEvent.PAYMENT_METHODS_VIEWED
    }
}
