/*
 * Turns the component's Fragment into the CoroutineScope and Lifecycle that the relay and
 * presenter providers take, each cached once per fragment-scoped component.
 */
package app.di2

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.logging.AppLogger as XplorLogger
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineScope

@Module
class FragmentScopeModule {

    init {
        XplorLogger.log()
    }

    /**
     * lifecycleScope follows the fragment's own lifecycle, not its view's, so its coroutines are
     * cancelled only when the fragment is destroyed.
     */
    @FragmentScoped
    @Provides
    fun provideCoroutineScope(fragment: Fragment): CoroutineScope {
        XplorLogger.log()
        return fragment.lifecycleScope
    }

    @FragmentScoped
    @Provides
    fun provideFragmentLifecycle(fragment: Fragment): Lifecycle {
        XplorLogger.log()
        return fragment.lifecycle
    }
}
