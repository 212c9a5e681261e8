package app.di2

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import app.lifecycle.LifecycleHelper
import app.logging.AppLogger
import kotlinx.coroutines.CoroutineScope

class ActivityLifecycleModule {
    init {
        AppLogger.logEntry()
    }

    fun provideActivityLifecycle(
        activity: AppCompatActivity
    ) : Lifecycle {
        AppLogger.logEntry()
        return activity.lifecycle
    }

    /**
     * The scope and the lifecycle both come from the one activity passed in.
     */
    fun provideActivityCoroutineScope(
        activity: AppCompatActivity
    ) : CoroutineScope {
        AppLogger.logEntry()
        return LifecycleHelper.coroutineScopeFor(activity)
    }
}
