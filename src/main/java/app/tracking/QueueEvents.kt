package app.tracking

import javax.inject.Qualifier

/**
 * Marks the relay that moves the queue of dialogs shown after a purchase or on start to its next
 * page.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class QueueEvents
