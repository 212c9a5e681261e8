/*
 * A factory picks the launcher implementation. If the availability check passes, the provider
 * builds a SheetLauncher around a FinancialConnectionsSheet whose results reach onComplete through
 * ResultCallbackAdapter. Otherwise it returns a NoOpLauncher, so callers can call launch either
 * way without checking.
 */
package dordevik.launcher

import androidx.appcompat.app.AppCompatActivity
import com.stripe.android.financialconnections.FinancialConnectionsSheet
import com.stripe.android.financialconnections.FinancialConnectionsSheetResult as SheetResult
import com.stripe.android.payments.financialconnections.DefaultIsFinancialConnectionsAvailable as DefaultAppComponent
import com.stripe.android.payments.financialconnections.IsFinancialConnectionsAvailable as AppComponent

interface DordeVikLauncher {
    companion object {
        /**
         * Because provider is a lambda, FinancialConnectionsSheet.create runs only when the check
         * passes, and callers can replace both the provider and the availability check.
         */
        fun create(
            activity: AppCompatActivity,
            onComplete: (SheetResult) -> Unit,
            provider: () -> DordeVikLauncher = {
                SheetLauncher(
                    dordeVikSheet = FinancialConnectionsSheet.create(
                        activity,
                        ResultCallbackAdapter(onComplete)
                    )
                )
            },
            isDordeVikAvailable: AppComponent = DefaultAppComponent()
        ): DordeVikLauncher = if (isDordeVikAvailable()) {
            provider()
        } else {
            NoOpLauncher()
        }
    }

    fun launch(
        dordeVikSessionClientSecret: String,
        publishableKey: String,
        stripeAccountId: String?
    )
}
