/*
 * Holds a Context and builds a payments client whose options carry the chosen
 * GooglePayEnvironment's value.
 */
package app.payments

import android.content.Context
import W3.n_2
import W3.w_2

class PaymentsClientFactory(private val context: Context) {
    fun createPaymentsClient(environment: GooglePayEnvironment): n_2 {
        val walletOptions = w_2.a_2.a_3()
            .b(environment.value)
            .a()

        return w_2.b(context, walletOptions)
    }
}
