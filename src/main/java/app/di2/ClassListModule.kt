/*
 * Exposes the class list fragment as its ListListener and supplies, under the ForPage qualifier, a
 * coroutine scope tied to that fragment.
 */
package app.di2

import androidx.lifecycle.lifecycleScope
import app.logging.AppLogger
import app.schedule.ClassListFragment
import app.schedule.ListListener
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineScope

@Module
class ClassListModule {
    init {
        AppLogger.log()
    }

    @Provides
    fun provideClassListFragment(classListFragment: ClassListFragment): ListListener {
        AppLogger.log()
        return classListFragment
    }

    /**
     * lifecycleScope is cancelled when the fragment's lifecycle is destroyed, so work launched in
     * this scope stops with the fragment.
     */
    @Provides
    @ForPage
    fun provideClassListCoroutineScope(classListFragment: ClassListFragment): CoroutineScope {
        AppLogger.log()
        return classListFragment.lifecycleScope
    }
}
