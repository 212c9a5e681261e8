/*
 * Combines locally stored data with a remote fetch into one stream of loading, success and error
 * states. stateFlow first emits the first local value as Loading, then appends a fetch flow: each
 * remote value is persisted, and the local data is then observed and emitted as Success, or as
 * Error together with the exception if the fetch fails. The atomic inFlight flag is shared by all
 * collections of one instance, so a collection that finds a fetch running only observes local data
 * as Success. Subclasses supply fetching, observing and persisting.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.Persistable
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import app.logging.AppLogger
import app.logging.AppLogger as ErrorReporter
import app.membership.asApiState
import app.membership.asFetchState

abstract class PersistableRepository<Local, Remote> {

    // Set while a remote fetch is running
    private val inFlight = AtomicBoolean(false)

    protected abstract fun fetchRemote(): Flow<Remote>

    protected abstract fun observeLocal(): Flow<Local>

    protected abstract fun persist(model: Remote)


    /**
     * Each read calls observeLocal again, so every collection starts a fresh local flow.
     */
    protected val localFlow: Flow<Local?>
        get() = observeLocal()


    // First local value as Loading, followed by the result of the remote sync
    val stateFlow: Flow<Any?> = LoadingMapFlow(localFlow.take(1))
        .onCompletion {
            // take(1) ends the local flow after one value, so the fetch flow follows right after
            // the single Loading state.
            AppLogger.log { "emitAll(syncAndReturn())" }
            emitAll(createFetchFlow())
        }

    private fun createFetchFlow(): Flow<Any?> {
        AppLogger.trace()
        var released = false
        // Only the collection that flips the flag from false to true fetches; any other falls
        // through to the local-only branch.
        return if (inFlight.compareAndSet(false, true)) {
            inFlight.set(true)
            fetchRemote()
                .onEach {
                    AppLogger.log { "onEach: modelBeforeCall=$it" }
                    persist(it)
                }
                .flatMapLatest {
                    AppLogger.log { "flatMapLatest: ResponseType=$it" }
                    // Marks the flag as cleared here so onCompletion does not clear it again; from
                    // the first remote value on, another collection may start its own fetch.
                    released = true
                    inFlight.set(false)
                    // flatMapLatest cancels the previous local observation when a newer remote
                    // value arrives.
                    asFetchState(SuccessFlatWrapper(observeLocal()))
                }
                .catch { ex ->
                    AppLogger.logFailure { "ex=$ex" }
                    released = true
                    inFlight.set(false)
                    logError(ex)
                    // After a failure, each local value is still emitted, paired with the same
                    // exception.
                    emitAll(ErrorFlowWrapper(observeLocal(), ex))
                }
                .onCompletion {
                    // Clears the flag when the fetch ends without emitting or failing, for example
                    // an empty or cancelled fetch.
                    if (!released) inFlight.set(false)
                }
        } else {
            // A fetch is already running: only observe the local data
            SuccessMapFlow(observeLocal())
        }
    }

    protected fun logError(ex: Throwable) {
        ErrorReporter.report(ex)
    }

    /**
     * Each wrapper relays its source's values as one state type; only Loading passes through
     * asApiState.
     */
    private class LoadingMapFlow<T>(private val v: Flow<T?>) : Flow<Any?> {
        override suspend fun collect(collector: FlowCollector<Any?>) {
            v.collect(LoadingCollector<T>(collector))
        }
    }

    private class LoadingCollector<T>(private val c: FlowCollector<Any?>) : FlowCollector<T?> {
        override suspend fun emit(value: T?) {
            AppLogger.log { "map: ModelType=$value" }
            c.emit(asApiState(ApiState.Loading(value)))
        }
    }

    private class SuccessMapFlow<T>(private val v: Flow<T?>) : Flow<Any?> {
        override suspend fun collect(collector: FlowCollector<Any?>) {
            v.collect(SuccessCollector<T>(collector))
        }
    }

    private class SuccessCollector<T>(private val c: FlowCollector<Any?>) : FlowCollector<T?> {
        override suspend fun emit(value: T?) {
            AppLogger.log { "map: ModelType=$value" }
            c.emit(ApiState.Success(value))
        }
    }

    private class ErrorFlowWrapper<T>(private val v: Flow<T?>, private val ex: Throwable) :
        Flow<Any?> {
        override suspend fun collect(collector: FlowCollector<Any?>) {
            v.collect(ErrorCollector<T>(collector, ex))
        }
    }

    private class ErrorCollector<T>(private val c: FlowCollector<Any?>, private val ex: Throwable) :
        FlowCollector<T?> {
        override suspend fun emit(value: T?) {
            AppLogger.log { "map: ModelType=$value" }
            c.emit(ApiState.Error(value, ex))
        }
    }

    private class SuccessFlatWrapper<T>(private val v: Flow<T?>) : Flow<Any?> {
        override suspend fun collect(collector: FlowCollector<Any?>) {
            v.collect(SuccessEntityCollector<T>(collector))
        }
    }

    private class SuccessEntityCollector<T>(private val c: FlowCollector<Any?>) : FlowCollector<T?> {
        override suspend fun emit(value: T?) {
            AppLogger.log { "map: entity=$value" }
            c.emit(ApiState.Success(value))
        }
    }
}
