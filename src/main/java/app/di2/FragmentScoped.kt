package app.di2

import javax.inject.Scope

/**
 * One instance per Fragment's (or dialog's) injector.
 */
@Scope
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class FragmentScoped
