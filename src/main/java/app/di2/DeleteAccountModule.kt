/*
 * Hands out the injected DeleteAccountFragment under two types: as the plain Fragment that
 * fragment-scoped providers build on, and as its AccountDeletionListenerRegistry. Both methods
 * return the fragment they receive unchanged.
 */
package app.di2

import androidx.fragment.app.Fragment
import app.account.DeleteAccountFragment
import app.account.AccountDeletionListenerRegistry
import app.logging.AppLogger as XplorLogger
import dagger.Module
import dagger.Provides

@Module
class DeleteAccountModule {

    init {
        XplorLogger.log()
    }

    @Provides
    fun provideDeleteAccountFragment(deleteAccountFragment: DeleteAccountFragment): Fragment {
        XplorLogger.log()
        return deleteAccountFragment
    }

    @Provides
    fun provideDeleteAccountView(deleteAccountFragment: DeleteAccountFragment): AccountDeletionListenerRegistry {
        XplorLogger.log()
        return deleteAccountFragment
    }
}
