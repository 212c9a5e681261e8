package app.di2

import javax.inject.Scope

/**
 * One instance per Activity's injector: what an Activity and the fragments it hosts share.
 */
@Scope
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityScoped
