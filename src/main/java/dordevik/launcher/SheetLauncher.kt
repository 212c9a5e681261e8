/*
 * Builds a sheet configuration from the session secret, publishable key and optional account id,
 * then presents the wrapped sheet. Results come back through the callback given when the sheet was
 * created, not from launch.
 */
package dordevik.launcher

import com.stripe.android.financialconnections.FinancialConnectionsSheet

class SheetLauncher(
    private val dordeVikSheet: FinancialConnectionsSheet
) : DordeVikLauncher {

    override fun launch(
        dordeVikSessionClientSecret: String,
        publishableKey: String,
        stripeAccountId: String?
    ) {
        val config = FinancialConnectionsSheet.Configuration(
            dordeVikSessionClientSecret,
            publishableKey,
            stripeAccountId
        )
        dordeVikSheet.present(
            config
        )
    }
}
