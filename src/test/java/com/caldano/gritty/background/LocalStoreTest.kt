/*
 * Reads the signed-in member's upcoming reservations from the API and saves a customer survey row
 * for one of them through NotificationRepository. It then reads the row back by reservation, by
 * instructor and class type, and by instructor alone. A shifted class type must find nothing, and
 * once the DAO marks the survey done, the row must read as completed.
 */
package com.caldano.gritty.background

import app.survey.NotificationRepository
import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.api.models.toReservationList
import com.caldano.gritty.data.DataLayer
import com.caldano.gritty.data.await
import com.caldano.gritty.persistence.ThemePersistence
import com.caldano.gritty.repository.models.Reservation
import com.caldano.gritty.repository.models.ReservationOrder
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The local store of app/survey as NotificationScheduler, ReviewPromptManager and HomePresenter use
 * it, over the app's Room database and reservations read from the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GrittyApplication::class)
class LocalStoreTest {

    /**
     * signIn runs as the DataLayer is built, before any test reads from it.
     */
    private val data = DataLayer().also { it.signIn() }
    private val db = data.database

    /**
     * Takes the first value the reservations flow emits, ordered by ascending class start time,
     * and maps it with the data layer's theme cast to ThemePersistence; the cast throws if the
     * theme is of another type.
     */
    private suspend fun upcoming(): List<Reservation> =
        data.marianaApi.getCurrentUserReservations(isUpcoming = true, ordering = ReservationOrder.CLASS_START_TIME_ASC.queryParam)
            .first().toReservationList(data.theme as ThemePersistence)

    @Test
    fun surveyRowsRoundTripThroughRoom() = await {
        // first throws NoSuchElementException if reservation 6004 is not in the list.
        val reservation = upcoming().first { it.id == "6004" }
        val instructorId = reservation.scheduledClass.instructors[0].id
        // The class type id is a string, converted to Int for the DAO lookups.
        val classTypeId = reservation.scheduledClass.classType!!.id.toInt()

        NotificationRepository.saveCustomerSurvey(db.customerSurveyDao, reservation)

        val saved = NotificationRepository.fetchCustomerSurveyForReservation(db.customerSurveyDao, 6004)!!
        assertEquals(instructorId.toInt(), saved.instructorId)
        assertFalse(saved.isSurveyCompleted)
        // ReviewPromptManager finds it by instructor and class type, HomePresenter by instructor.
        assertEquals(saved, NotificationRepository.fetchCustomerSurveyEntity(db.customerSurveyDao, instructorId.toInt(), classTypeId))
        // This lookup takes the instructor id as a string, unlike the Int used just above.
        assertEquals(saved, NotificationRepository.fetchCustomerSurveyForInstructor(db.customerSurveyDao, instructorId))
        // A class type 100 higher matches no row, so a hit needs both the instructor and the class
        // type to match.
        assertNull(NotificationRepository.fetchCustomerSurveyEntity(db.customerSurveyDao, instructorId.toInt(), classTypeId + 100))

        // The CSAT sheet marks it done.
        db.customerSurveyDao.updateSurveyCompleted(6004, true)
        assertTrue(NotificationRepository.fetchCustomerSurveyForReservation(db.customerSurveyDao, 6004)!!.isSurveyCompleted)
    }
}
