/*
 * Binds the class detail screen: the injected ClassDetailFragment is exposed as a plain Fragment,
 * and SCHEDULE_CLASS_DETAILS_VIEWED is supplied as the screen's ReserveModalEvent view key, for
 * example to the view tracker in ViewTrackingModule.
 */
package app.di2

import androidx.fragment.app.Fragment
import app.analytics.ReserveModalEvent
import app.logging.AppLogger
import dagger.Module
import dagger.Provides
import com.caldano.gritty.ui.reserve.ClassDetailFragment

@Module
class ClassDetailModule {
    @Provides
    fun provideClassDetailFragment(classDetailFragment: ClassDetailFragment): Fragment {
        AppLogger.logProvide()
        return classDetailFragment
    }

    @Provides
    fun provideClassDetailViewKey(): ReserveModalEvent {
        AppLogger.logProvide()
        return ReserveModalEvent.SCHEDULE_CLASS_DETAILS_VIEWED
    }
}
