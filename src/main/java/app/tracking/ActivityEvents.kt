package app.tracking

import javax.inject.Qualifier

/**
 * Marks the relay that carries messages to the hosting activity (shown there as a snackbar).
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityEvents
