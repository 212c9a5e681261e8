/*
 * Binds the injected ScheduleActivity as both the AppCompatActivity and the BackPressListener of
 * this graph, so back press handling goes to that same activity instance.
 */
package app.di2

import androidx.appcompat.app.AppCompatActivity
import app.logging.AppLogger
import com.caldano.gritty.ui.navigation.ScheduleActivity
import dagger.Module
import dagger.Provides
import ui.base.BackPressListener

@Module
class ScheduleModule {
    init {
        AppLogger.logProvide()
    }
    @Provides
    fun provideScheduleActivity(activity: ScheduleActivity): AppCompatActivity {
        AppLogger.logProvide()
        return activity
    }

    @Provides
    fun provideScheduleView(activity: ScheduleActivity): BackPressListener {
        AppLogger.logProvide()
        return activity
    }
}
