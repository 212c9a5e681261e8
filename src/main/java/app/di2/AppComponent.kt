package app.di2

import android.app.Application
import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.persistence.ThemeSettings
import com.caldano.gritty.workmanager.AppWorkerFactory
import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjectionModule
import dagger.android.AndroidInjector
import dagger.android.support.AndroidSupportInjectionModule
import javax.inject.Singleton

/**
 * The app's object graph: the app-level modules, and through [ScreenBindings] one injector per
 * Activity, Fragment, dialog, receiver and widget. Dagger writes it as DaggerAppComponent;
 * [GrittyApplication] builds it at launch with itself bound as the Application.
 */
@Singleton
@Component(
    modules = [
        AndroidInjectionModule::class,
        AndroidSupportInjectionModule::class,
        ApplicationContextModule::class,
        ResourcesModule::class,
        NetworkModule::class,
        NetworkModule2::class,
        ApiModule::class,
        DatabaseModule::class,
        PersistenceModule::class,
        PersistenceModule2::class,
        ConfigCatModule::class,
        AuthModule::class,
        AnalyticsModule::class,
        CoreServiceModule::class,
        AppBindingsModule::class,
        WorkerFactoryModule::class,
        ScreenBindings::class,
    ]
)
interface AppComponent : AndroidInjector<GrittyApplication> {

    /** The one ThemeSettings of the graph, which the Application hands to views that are not injected. */
    fun themeSettings(): ThemeSettings

    /** The factory of the app's workers, which the Application hands to WorkManager. */
    fun workerFactory(): AppWorkerFactory

    @Component.Factory
    interface Factory {
        fun create(@BindsInstance application: Application): AppComponent
    }
}
