package app.activity

import android.app.Activity

/** An Activity lifecycle step, as dispatched by LifecycleRegistry. */
sealed interface LifecycleEvent

sealed class ActivityEvent(val activity: Activity) : LifecycleEvent {
    class Created(activity: Activity) : ActivityEvent(activity)
    class Resumed(activity: Activity) : ActivityEvent(activity)
    class Destroyed(activity: Activity) : ActivityEvent(activity)
}
