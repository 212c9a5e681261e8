/*
 * A CoroutineWorker built through the assisted factory at its end, so WorkManager's parameters,
 * the context and the database come from the caller while the repository comes from the graph.
 * doWork prunes stored rows by the current time, waits for one settled answer on the upcoming
 * reservations, then checks each remaining row's reservation id against it.
 */
package com.caldano.gritty.workmanager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.logging.AppLogger
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.repository.AccountRepository
import com.caldano.gritty.room.AppDatabase
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.first
import reminders.NotificationScheduler
import reminders.toClassNotificationInfo

/**
 * Keeps the stored class reminders in step with the member's reservations: the rows of reminders
 * already due are dropped, and a reminder whose reservation is no longer among the upcoming ones
 * (cancelled elsewhere) is cancelled, alarm and row.
 */
class ClassNotificationWorker @AssistedInject constructor(
    @Assisted workerParams: WorkerParameters,
    @Assisted private val context: Context,
    @Assisted private val roomDatabase: AppDatabase,
    private val accountRepository: AccountRepository,
) : CoroutineWorker(context, workerParams) {

    init {
        AppLogger.logCreated()
    }

    override suspend fun doWork(): Result {
        AppLogger.logDebug()
        roomDatabase.classNotificationDao.deleteAllOldNotifications(System.currentTimeMillis())
        // first suspends until an emission other than Loading arrives and then stops collecting; a
        // flow that completes without one throws NoSuchElementException.
        val reservations = accountRepository.fetchReservations(upcoming = true).first { it !is ApiState.Loading }
        // Any state other than Success ends the run as a failure, which WorkManager does not
        // retry, and no reminder is cancelled on a failed fetch.
        if (reservations !is ApiState.Success) {
            AppLogger.logWarning { "reservations not fetched: $reservations" }
            return Result.failure()
        }
        val upcomingIds = reservations.model.map { it.id }
        for (notification in roomDatabase.classNotificationDao.getAllNotifications()) {
            // Ids are compared as strings: a stored reservationId of 42 matches only an upcoming
            // id of "42".
            if (notification.reservationId.toString() !in upcomingIds) {
                AppLogger.logInfo { "reservation ${notification.reservationId} is no longer upcoming: cancel its reminder" }
                NotificationScheduler.cancelClassNotification(context, roomDatabase, notification.toClassNotificationInfo())
            }
        }
        return Result.success()
    }

    @AssistedFactory
    interface ClassNotificationWorkerFactory {
        fun create(workerParams: WorkerParameters, context: Context, roomDatabase: AppDatabase): ClassNotificationWorker
    }
}
