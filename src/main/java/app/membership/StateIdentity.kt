package app.membership

import app.state.Flow
import com.caldano.gritty.api.models.ApiState

/**
 * Returns this [ApiState] unchanged.
 */
fun ApiState.asApiState(): ApiState = this

/**
 * Returns this [Flow] unchanged.
 */
fun Flow.asFetchState(): Flow = this
