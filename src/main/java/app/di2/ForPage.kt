package app.di2

import javax.inject.Qualifier

/**
 * The CoroutineScope of a page shown inside another screen (the schedule's class lists): the
 * page's own, while the screen's injector, which the page's is a child of, binds its own scope
 * unqualified.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ForPage
