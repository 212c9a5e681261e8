package app.membership

import kotlinx.coroutines.flow.Flow
import com.caldano.gritty.api.models.ApiState

fun <T> ApiState<T>.asApiState(): ApiState<T> = this

fun <T> Flow<T>.asFetchState(): Flow<T> = this

/** The same identities, in the call forms of the repositories that use them. */
@JvmName("asApiStateOf")
fun <T> asApiState(state: ApiState<T>): ApiState<T> = state

@JvmName("asFetchStateOf")
fun <T> asFetchState(flow: Flow<T>): Flow<T> = flow

object StateIdentity {
    fun <T> asApiState(state: ApiState<T>): ApiState<T> = state

    fun <T> wrap(state: ApiState<T>): ApiState<T> = state
}
