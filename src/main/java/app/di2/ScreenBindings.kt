package app.di2

import com.caldano.gritty.ui.launcher.MandatoryAppVersionActivity
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * One injector per Activity, receiver and widget of the app, each with the modules of its screen.
 * The app injects them itself (GrittyApplication's [ScreenInjection] for activities and fragments,
 * the receivers in onReceive), so a class with @Inject fields must be listed here or in
 * [FragmentBindings], or its fields stay unset.
 *
 * To add an Activity:
 *
 *     @ActivityScoped
 *     @ContributesAndroidInjector(modules = [<its screen module(s)>, FragmentBindings::class])
 *     abstract fun scheduleActivity(): ScheduleActivity
 *
 * (FragmentBindings only for activities that host fragments or dialogs; a module that provides
 * Navigator needs the activity bound as AppCompatActivity and BackPressListener, see ScheduleModule.)
 * A receiver or widget is added the same way, without a scope and without FragmentBindings.
 */
@Module
abstract class ScreenBindings {

    // ---- Activities ----

    @ActivityScoped
    @ContributesAndroidInjector
    abstract fun mandatoryAppVersionActivity(): MandatoryAppVersionActivity

    // ---- Receivers and widgets ----
}

/**
 * One injector per Fragment and dialog, installed in every Activity that hosts them (their
 * injectors are children of the Activity's, so they see what the Activity's modules bind).
 *
 * To add a Fragment or dialog:
 *
 *     @FragmentScoped
 *     @ContributesAndroidInjector(modules = [<its screen module(s)>])
 *     abstract fun scheduleFragment(): ScheduleFragment
 */
@Module
abstract class FragmentBindings {

    // ---- Fragments and dialogs ----
}
