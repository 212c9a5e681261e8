package app.di2

import androidx.fragment.app.Fragment
import app.account.ChangePasswordFragment
import app.account.ChangePasswordView
import app.logging.AppLogger

class ChangePasswordModule {
    init {
        AppLogger.logEntry()
    }

    fun provideChangePasswordFragment(
        changePasswordFragment: ChangePasswordFragment
    ) : Fragment {
        AppLogger.logEntry()
        return changePasswordFragment
    }

    /**
     * The fragment serves as both Fragment and ChangePasswordView; both providers return the
     * instance they receive.
     */
    fun provideChangePasswordView(
        changePasswordFragment: ChangePasswordFragment
    ) : ChangePasswordView {
        AppLogger.logEntry()
        return changePasswordFragment
    }
}
