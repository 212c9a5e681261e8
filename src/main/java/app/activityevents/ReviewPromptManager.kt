package app.activityevents

import app.analytics.isWithinLastSevenDays
import app.analytics.isWithinLastThirtyDays
import app.logging.AppLogger
import app.survey.CustomerSurveyDao as ClassNotificationDao
import app.survey.CustomerSurveyEntity
import app.survey.NotificationRepository
import com.caldano.gritty.persistence.SettingsHolder
import com.caldano.gritty.repository.models.Reservation
import com.caldano.gritty.ui.home.LaunchDialog as HomeDialogState

object ReviewPromptManager {
    init {
        AppLogger.logCreated()
    }

    /**
     * A true result suppresses the CSAT dialog in promptIfEligible. It is true when the frequency
     * is missing or unrecognised.
     */
    private fun shouldShowPrompt(
        settingsHolder: SettingsHolder,
        surveyDateTime: Long,
        isIncentivePromptShown: Boolean
    ): Boolean{
        //If reviewPromptFrequency value available: Calculate and set true/false accordingly
        //Else: Default to true
        AppLogger.logEntry()
        return settingsHolder.userSettings.selectedPromptFrequency?.let {
            when (it) {
                "AFTER_EVERY_CLASS" -> {
                    // checkAndPrompt always passes true, so from there this gives false and the
                    // dialog is queued.
                    !isIncentivePromptShown
                }

                "ONCE_A_WEEK" , "DEFAULT" -> {
                    // The dialog is suppressed while the last survey is within seven days. DEFAULT
                    // behaves the same way.
                    isWithinLastSevenDays(surveyDateTime)
                }

                "ONCE_A_MONTH" -> {
                    isWithinLastThirtyDays(surveyDateTime)
                }

                else -> {
                    true
                }

            }
        } ?: true
    }

    suspend fun checkAndPrompt(
        classNotificationDao: ClassNotificationDao,
        reservation: Reservation,
        settingsHolder: SettingsHolder,
        dialogStates: ArrayDeque<HomeDialogState>
    ) {
        /**
         * Check if the customer has already rated for the instructor and classtype combination
         * If yes: call promptIfEligible() function to determine
         * if prompt should be shown or not
         * If no: Since the customer has not rated for the instructor and classtype earlier add
         * a reservation item to be displayed in the prompt list
         */
        AppLogger.logEntry()
        // Requires at least one instructor, and only the first is used. A missing class type maps
        // to id 0.
        val instructorId = reservation.scheduledClass.instructors[0].id.toInt()
        val classTypeId = reservation.scheduledClass.classType?.id?.toInt() ?: 0
        val customerSurveyEntity = NotificationRepository.fetchCustomerSurveyEntity(
            classNotificationDao, instructorId, classTypeId
        )
        if (customerSurveyEntity != null) {
            AppLogger.logDebug { "Instructor & Class combination exists in the database." }
            promptIfEligible(
                settingsHolder,
                dialogStates,
                customerSurveyEntity,
                reservation,
                true,
                classNotificationDao
            )
        } else {
            AppLogger.logDebug { "Instructor & Class combination is new so need to show the CSAT dialog." }
            // For a new combination the dialog is queued when isInAppReviewEnabled, without
            // checking the frequency.
            if (settingsHolder.userSettings.isInAppReviewPromptEnabled) {
                addReservationItem(classNotificationDao, reservation, dialogStates)
            } else {
                AppLogger.logDebug { "InAppReviewPromptsDisabled" }
            }
        }
    }
    /**
     * [isIncentivePromptShown] is whether the user has already seen a prompt for the instructor and classtype
     */
    suspend fun promptIfEligible(
        settingsHolder: SettingsHolder,
        dialogStates: ArrayDeque<HomeDialogState>,
        customerSurveyEntity: CustomerSurveyEntity?,
        reservation: Reservation,
        isIncentivePromptShown: Boolean,
        classNotificationDao: ClassNotificationDao,
    ) {
        /**
         * Summary
         *
         * Call shouldShowPrompt() function when a customer survey entity is available -
         * --> If there is no entity, or shouldShowPrompt() returns false --> add a reservation item
         *      to be displayed in the prompt list
         * --> Else: the reservation is within the selected prompted frequency --> do nothing
         */
        AppLogger.logEntry()

            /**
             * if the in-app review feature is turned off, no prompt will be displayed
             */
            if (settingsHolder.userSettings.isInAppReviewPromptEnabled) {
                // A null entity always queues the dialog. Otherwise it is queued only when
                // shouldShowPrompt returns false.
                if ((customerSurveyEntity != null && shouldShowPrompt(
                        settingsHolder,
                        customerSurveyEntity.surveyDateTime,
                        isIncentivePromptShown
                    )).not()
                ) {
                    AppLogger.logDebug { "Show CSAT dialog" }
                    addReservationItem(classNotificationDao, reservation, dialogStates)
                } else {
                    AppLogger.logDebug { "User cannot rate when reservation is within the selected prompted frequency" }
                }
            } else {
                AppLogger.logDebug { "InAppReviewPromptsDisabled" }
            }
    }

    suspend fun addReservationItem(
        classNotificationDao: ClassNotificationDao,
        reservation: Reservation,
        dialogStates: ArrayDeque<HomeDialogState>,
    ) {
        /**
         * This function is called to:
         * - Add a reservation item to record the instructor, classtype combination rated by the user in local database
         * - Add a reservation item to send to the parent class to be displayed in the prompt list
         */
        AppLogger.logEntry()
        // The survey is saved first, so the next checkAndPrompt for this instructor and class type
        // finds the entity and applies the frequency.
        NotificationRepository.saveCustomerSurvey(classNotificationDao, reservation)
        AppLogger.logDebug { "Show CSAT dialog" }
        // Appended at the tail, behind any dialog states already queued.
        dialogStates.add(HomeDialogState.CsatDialog(reservation))
    }
}
