/*
 * Bridges ListenableFuture results into coroutines for workers. awaitFutureSuspend reads an
 * already-done future directly, rethrowing the cause of an ExecutionException. Otherwise it
 * suspends until a FutureListener, run on the completing thread, resumes the continuation.
 * Cancelling the coroutine cancels the future without interrupting it and stops the worker when
 * the cause is a WorkerStoppedException.
 */
package work.core

import androidx.work.DirectExecutor
import androidx.work.ListenableWorker
import androidx.work.Logger
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import kotlinx.coroutines.suspendCancellableCoroutine

internal val TAG = Logger.tagWithPrefix("WorkerWrapper")

// Blocks until the future completes, ignoring interrupts while waiting
private fun <T> Future<T>.awaitFuture(): T {
    // Each interruption is recorded and get() is retried, so the wait never ends early; the
    // recorded flag is restored on exit.
    var interrupted = false
    try {
        while (true) {
            try {
                return get()
            } catch (e: InterruptedException) {
                interrupted = true
            }
        }
    } finally {
        if (interrupted) {
            Thread.currentThread().interrupt() // Re-interrupt
        }
    }
}

private val ExecutionException.unwrapCause: Throwable get() = cause!!

internal suspend fun <T> ListenableFuture<T>.awaitFutureSuspend(worker: ListenableWorker): T {
    // A done future's get() returns at once, so no listener or suspension is needed.
    if (isDone) {
        return try {
            val result = awaitFuture()
            result
        } catch (t: ExecutionException) {
            throw t.unwrapCause
        }
    }

    return suspendCancellableCoroutine { continuation ->
        addListener(
            /* runnable = */ FutureListener(
                future = this,
                continuation = continuation,
            ),
            /* executor = */ DirectExecutor.INSTANCE,
        )
        continuation.invokeOnCancellation { cause ->
            if (cause is WorkerStoppedException) worker.stop(cause.reason)
            this.cancel(false)
        }
    }
}
