/*
 * A single shared stopwatch keyed by Timer.Key. Start records the uptime once per key and ignores
 * repeated starts. End returns the elapsed milliseconds as a Duration, or null if the key was
 * never started.
 */
package platform

import android.os.SystemClock
import com.stripe.android.core.utils.DurationProvider as Timer
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

class TimeTracker : Timer {
  companion object {
    private val instance = TimeTracker()

    fun getInstance(): TimeTracker {
      return instance
    }
  }

  private val startTimes = mutableMapOf<Timer.Key, Long>()

  private constructor()

  override fun start(key: Timer.Key) {
    if (!startTimes.containsKey(key)) {
      startTimes[key] = SystemClock.uptimeMillis()
    }
  }

  override fun end(key: Timer.Key): Duration? {
    // Removing the entry lets the same key be timed again after end.
    val startTime = startTimes.remove(key) ?: return null

    val endTime = SystemClock.uptimeMillis()

    return (endTime - startTime).milliseconds
  }
}
