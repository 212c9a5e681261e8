/*
 * Dagger module that exposes a ChangePasswordFragment under two types, Fragment and
 * ChangePasswordListenerRegistry. Code that registers password-change listeners therefore talks to
 * the fragment directly. Whether the two bindings share one object depends on how the fragment
 * itself is bound in the graph.
 */
package app.di2

import androidx.fragment.app.Fragment
import app.account.ChangePasswordFragment
import app.account.ChangePasswordListenerRegistry
import app.logging.AppLogger
import dagger.Module
import dagger.Provides

@Module
class ChangePasswordModule {
    init {
        AppLogger.logEntry()
    }

    @Provides
    fun provideChangePasswordFragment(
        changePasswordFragment: ChangePasswordFragment
    ) : Fragment {
        AppLogger.logEntry()
        return changePasswordFragment
    }

    /**
     * The fragment serves as both Fragment and ChangePasswordListenerRegistry; both providers return the
     * instance they receive.
     */
    @Provides
    fun provideChangePasswordView(
        changePasswordFragment: ChangePasswordFragment
    ) : ChangePasswordListenerRegistry {
        AppLogger.logEntry()
        return changePasswordFragment
    }
}
