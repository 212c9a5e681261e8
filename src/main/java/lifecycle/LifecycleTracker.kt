/*
 * Forwards the Activity created, resumed and destroyed callbacks to LifecycleRegistry.instance as
 * ActivityEvent values. init registers one callbacks object with the Application, and shutdown
 * unregisters that same object.
 */
package lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.activity.ActivityEvent
import app.activity.LifecycleRegistry

/**
 * Feeds the application's Activity lifecycle into LifecycleRegistry.instance.
 */
object LifecycleTracker {

    /**
     * One shared instance, so shutdown removes exactly the object that init added.
     */
    private val callbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) =
            LifecycleRegistry.instance.dispatch(ActivityEvent.Created(activity))

        override fun onActivityResumed(activity: Activity) =
            LifecycleRegistry.instance.dispatch(ActivityEvent.Resumed(activity))

        override fun onActivityDestroyed(activity: Activity) =
            LifecycleRegistry.instance.dispatch(ActivityEvent.Destroyed(activity))

        // Started, paused, stopped and save-state callbacks produce no event.
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }

    /**
     * Events reach the registry only between init and shutdown.
     */
    fun init(application: Application) {
        application.registerActivityLifecycleCallbacks(callbacks)
    }

    fun shutdown(application: Application) {
        application.unregisterActivityLifecycleCallbacks(callbacks)
    }
}
