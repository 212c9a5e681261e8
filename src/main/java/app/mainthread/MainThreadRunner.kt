/*
 * Runs a task at once when called on the main thread; otherwise it posts the task to a Handler on
 * the given looper, which defaults to the main looper.
 */
package app.mainthread

import android.os.Handler
import android.os.Looper

class MainThreadRunner(looper: Looper = Looper.getMainLooper()) {
    private val handler = Handler(looper)
    val thread = handler.looper.thread

    fun runOnMainThread(runnable: Runnable) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            this.handler.post(runnable)
        } else {
            runnable.run()
        }
    }
}
