/*
 * Processes each completion from an upstream flow by logging it and then running the check-in
 * notification removal for the reservation id fixed at construction. The context, database and
 * analytics wrapper for that call are read from the account repository on every item.
 */
package com.caldano.gritty.repository

import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.repository.models.Completion
import app.logging.AppLogger
import kotlinx.coroutines.flow.FlowCollector
import reminders.NotificationScheduler

/**
 * Removes the reservation's check-in notification before emitting the completion as success.
 */
internal class CompletionCollector(
    private val collector: FlowCollector<ApiState<Completion>>,
    private val accountRepository: AccountRepository,
    private val reservationId: String
) : FlowCollector<Completion> {
    override suspend fun emit(value: Completion) {
        AppLogger.log { CompletionLogMessage2(value)() }

        NotificationScheduler.removeCheckInNotification(
            context = accountRepository.context,
            roomDatabase = accountRepository.roomDatabase,
            mixpanelAPIWrapper = accountRepository.mixpanelApiWrapper,
            reservationId = reservationId
        )

        // Reached only after the removal call returns, so an exception there ends collection
        // without a success state.
        collector.emit(ApiState.Success(value))
    }
}
