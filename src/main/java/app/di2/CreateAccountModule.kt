/*
 * Binds CreateAccountActivity as the graph's AppCompatActivity and supplies the sign-up viewed
 * event; the private tag helpers only build the text passed to logProvide.
 */
package app.di2

import androidx.appcompat.app.AppCompatActivity
import app.analytics.ReserveModalEvent
import app.logging.AppLogger
import com.caldano.gritty.ui.onboarding.CreateAccountActivity
import dagger.Module
import dagger.Provides

@Module
class CreateAccountModule {
    init {
        AppLogger.logProvide()
    }
    private fun signUpViewedTag(): String {
        return "ViewEvent.SIGN_UP_VIEWED"
    }

    private fun createAccountActivityTag(): String {
        return "createAccountActivity"
    }

    @Provides
    fun provideCreateAccountActivity(createAccountActivity: CreateAccountActivity): AppCompatActivity {
        AppLogger.logProvide { createAccountActivityTag() }
        return createAccountActivity
    }

    /**
     * The ForActivity qualifier means only injection points marked with it get this event, not
     * those asking for a plain ReserveModalEvent.
     */
    @Provides
    @ForActivity
    fun provideSignUpViewedEvent(): ReserveModalEvent {
        AppLogger.logProvide { signUpViewedTag() }
        return ReserveModalEvent.SIGN_UP_VIEWED
    }
}
