/*
 * Wires the all-purchases screen. The fragment is exposed as a Fragment and as a
 * ComponentsListenerRegistry. That registry, together with a repository, dispatchers, resources
 * and an OrderSummaryBuilder, builds the PurchasesActionHandler.
 */
package app.di2

import android.content.res.Resources
import androidx.fragment.app.Fragment
import app.account.AllPurchasesFragment
import app.account.OrderSummaryBuilder
import app.account.PurchasesActionHandler
import app.account.ComponentsListenerRegistry
import app.analytics.DispatcherPair
import app.logging.AppLogger
import com.caldano.gritty.repository.AccountRepository
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineScope

@Module
class PurchaseFlowModule {
    init {
        AppLogger.log()
    }

    /**
     * One fragment instance backs both the Fragment binding and the ComponentsListenerRegistry
     * binding.
     */
    @Provides
    fun provideFragment(fragment: AllPurchasesFragment): Fragment {
        AppLogger.log()
        return fragment
    }

    @Provides
    fun providePurchaseStateCallback(fragment: AllPurchasesFragment): ComponentsListenerRegistry {
        AppLogger.log()
        return fragment
    }

    /**
     * stateCallback resolves through providePurchaseStateCallback, so the handler receives the
     * fragment under its registry interface.
     */
    @Provides
    fun providePurchaseFlowPresenter(
        stateCallback: ComponentsListenerRegistry,
        coroutineScope: CoroutineScope,
        accountRepository: AccountRepository,
        dispatcher: DispatcherPair,
        resources: Resources,
        purchasesUtil: OrderSummaryBuilder
    ): PurchasesActionHandler {
        AppLogger.log()

        // Positional arguments follow the constructor order, which puts coroutineScope before
        // stateCallback, the reverse of the parameter list; keep this if either side changes.
        return PurchasesActionHandler(
            coroutineScope,
            stateCallback,
            accountRepository,
            dispatcher,
            resources,
            purchasesUtil
        )
    }

}
