/*
 * Binds AuthState to a LoggedInChecker wrapped around the injected AuthStateManager, and the
 * Singleton scope makes the owning component create that checker once.
 */
package app.di2

import app.auth.AuthState
import app.auth.AuthStateManager
import app.auth.LoggedInChecker
import app.logging.AppLogger as XplorLogger
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AuthModule {

    init {
        XplorLogger.logOnce()
    }

    @Provides
    @Singleton
    fun provideAuthRepository(
        authManager: AuthStateManager
    ): AuthState {
        XplorLogger.log()
        return LoggedInChecker(authManager)
    }
}
