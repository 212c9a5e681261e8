/*
 * Maps an authorization result, given an optional authorization state, either to a
 * no-supported-accounts outcome or to an authorization flow outcome. Also picks a retry delay in
 * milliseconds for each session flow.
 */
package dordevik.auth

import authorization.AuthorizationFlow
import authorization.NoSupportedAccounts
import com.stripe.android.financialconnections.model.FinancialConnectionsAuthorizationSession.Flow
import com.stripe.android.financialconnections.model.o_2
import core.AuthorizationResult
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

internal fun withAuthorizationState(
    result: AuthorizationResult,
    authorizationState: o_2?,
    lastStableDisplayInstitutionName: String?,
    requiresRepair: Boolean,
    requiresAuthorization: Boolean
): AuthorizationResult {
    return when (authorizationState) {
        // With no authorization state, the result is returned unchanged.
        null -> result
        else -> {
            val reason = result.details
                ?.payload
                ?.get("reason")
            val isNoneOfEligibleAccountError =
                reason == "no_supported_payment_method_type_accounts_found"
            if (isNoneOfEligibleAccountError) {
                // A missing payload or count key gives 0 attempted accounts. A missing institution
                // name below becomes an empty string.
                val attempted =
                    result.details?.payload?.get("total_accounts_count")
                        ?.toInt() ?: 0
                NoSupportedAccounts(
                    attemptedAccounts = attempted,
                    authorizationState = authorizationState,
                    displayInstitutionName = lastStableDisplayInstitutionName ?: "",
                    source = result
                )
            } else {
                // useSdk is taken from requiresAuthorization, and launchesWebAuthFlow is taken
                // from requiresRepair.
                AuthorizationFlow(
                    useSdk = requiresAuthorization,
                    launchesWebAuthFlow = requiresRepair,
                    authorizationState = authorizationState,
                    source = result
                )
            }
        }
    }
}

/**
 * MX_CONNECT waits 500 ms, and the test-mode flows and FINICITY_CONNECT_V2_LITE wait 0 ms. Every
 * other flow, including a null flow, waits 1,750 ms.
 */
internal fun retryDelayMillis(flow: Flow?): Long =
    when (flow) {
        Flow.MX_CONNECT -> 0.5.seconds
        Flow.TESTMODE,
        Flow.TESTMODE_OAUTH,
        Flow.TESTMODE_OAUTH_WEBVIEW,
        Flow.FINICITY_CONNECT_V2_LITE ->
            0.milliseconds
        else -> 1.75.seconds
    }.inWholeMilliseconds
