/*
 * Binds the About screen for injection: the supplied AboutFragment is handed out as a plain
 * Fragment, and a fixed analytics event is supplied for the screen's view.
 */
package app.di2

import androidx.fragment.app.Fragment
import app.account.AboutFragment
import app.analytics.ReserveModalEvent
import app.logging.AppLogger
import dagger.Module
import dagger.Provides

@Module
class AboutModule {
    init {
        AppLogger.log()
    }

    @Provides
    fun provideAboutFragment(aboutFragment: AboutFragment): Fragment {
        AppLogger.log()
        return aboutFragment
    }

    @Provides
    fun provideAboutViewedEvent(): ReserveModalEvent {
        AppLogger.log()
        return ReserveModalEvent.ACCOUNT_ABOUT_VIEWED
    }
}
