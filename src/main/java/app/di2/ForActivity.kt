package app.di2

import javax.inject.Qualifier

/**
 * The Activity's own Lifecycle and CoroutineScope (ActivityLifecycleModule), on which the relays
 * an Activity shares with its fragments are built; unqualified, a Fragment's injector gives the
 * Fragment's own (FragmentScopeModule).
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ForActivity
