/*
 * Dagger module that hands out the injected AppCompatActivity's Lifecycle and lifecycleScope under
 * the ForActivity qualifier, so consumers asking for those qualified types get objects tied to
 * that one activity.
 */
package app.di2

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.logging.AppLogger
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineScope

@Module
class ActivityLifecycleModule {
    init {
        AppLogger.logEntry()
    }

    @Provides
    @ForActivity
    fun provideActivityLifecycle(
        activity: AppCompatActivity
    ) : Lifecycle {
        AppLogger.logEntry()
        return activity.lifecycle
    }

    @Provides
    @ForActivity
    fun provideActivityCoroutineScope(
        activity: AppCompatActivity
    ) : CoroutineScope {
        AppLogger.logEntry()
        // lifecycleScope is cancelled when the activity is destroyed, so coroutines launched on it
        // stop with the activity.
        return activity.lifecycleScope
    }
}
