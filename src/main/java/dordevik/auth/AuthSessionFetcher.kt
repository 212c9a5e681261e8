/*
 * Fetches an authorization session again by its id, wrapping the repository call in a retry
 * policy. Each attempt sends the configuration value together with the session id.
 */
package dordevik.auth

import com.stripe.android.financialconnections.a_2.b_2
import com.stripe.android.financialconnections.model.FinancialConnectionsAuthorizationSession
import kotlin.time.Duration.Companion.seconds
import repository.AuthSessionRepository
import retry.RetryPolicy
import retry.failure
import retry.retry

class AuthSessionFetcher(
    private val repository: AuthSessionRepository,
    private val configuration: b_2,
) {

    suspend fun fetchSession(
        session: FinancialConnectionsAuthorizationSession
    ): FinancialConnectionsAuthorizationSession {
        return retry(
            policy = RetryPolicy(
                initialDelayMillis = 0L,
                maxAttempts = 300,
                retryIntervalMillis = 2.seconds.inWholeMilliseconds
            ),
            onRetry = { error ->
                when (error) {
                    else -> {
                        // Every error, whatever its type, is passed to failure.
                        failure(error)
                    }
                }
            }) {
            repository.fetchAuthSession(
                configuration.a(),
                session.id,
            )
        }
    }
}
