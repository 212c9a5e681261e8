/*
 * Runs the schedule, reservation, cart, agreement and small read repositories against the backend
 * server as the signed-in member, and checks what each returns. Each flow is read through
 * result(), which waits for the first state that is not Loading. Most results are cast straight to
 * ApiState.Success, so an error state fails the test at the cast, while the reservation and cart
 * checks print the whole state in their failure message instead.
 */
package com.caldano.gritty.data

import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.PaymentsForm
import com.caldano.gritty.api.models.ReservationType
import com.caldano.gritty.api.models.SavedPaymentForm
import com.caldano.gritty.repository.AchievementsRepository
import com.caldano.gritty.repository.AgreementRepository
import com.caldano.gritty.repository.CountryRepository
import com.caldano.gritty.repository.LocationRepositoryImpl
import com.caldano.gritty.repository.LocationsRepository
import com.caldano.gritty.repository.QueueEvent
import com.caldano.gritty.repository.RegionRepository
import com.caldano.gritty.repository.models.BookedPerson
import com.caldano.gritty.repository.models.Cart
import com.caldano.gritty.repository.models.PaginatedScheduledClasses
import com.caldano.gritty.repository.models.PaymentOptions
import com.caldano.gritty.repository.models.PaymentType
import com.caldano.gritty.repository.models.Person
import com.caldano.gritty.repository.models.Reservation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Date

/**
 * The schedule, cart, agreement and small read repositories against the stand-in, signed in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GrittyApplication::class)
class RepositoriesTest {

    /**
     * Signing in while the instance is built means that every test's first call already carries
     * the member's token.
     */
    private val data = DataLayer().also { it.signIn() }

    @Test
    fun classesAreListedAndOneIsReserved() {
        val classes = QueueEvent(data.marianaApi, data.theme)
        // The range runs from now to six days ahead, with every filter empty and page 1.
        val page = classes.getScheduledClasses(Date(), Date(System.currentTimeMillis() + 6 * DAY),
            emptyList(), null, emptyList(), emptyList(), emptyList(), 1).result() as ApiState.Success<PaginatedScheduledClasses?>
        // Takes the first class that has a free spot and that the member has not booked; a null
        // count counts as zero and a null flag as not reserved.
        val open = page.model!!.scheduledClasses.first { (it.classEntity.availableSpotCount ?: 0) > 0 && it.classEntity.isUserReserved != true }
        val options = classes.getPaymentOptions(open.classEntity.id).result() as ApiState.Success<PaymentOptions?>

        // Stays null when the class has no layout or no free spot, and reserve is then called
        // without a spot.
        val spot = open.layoutSpots?.firstOrNull { it.isAvailable }?.id
        // Pays with the first option the server offers for this class.
        val reserved = classes.reserve(open.classEntity.id, options.model!!.userPaymentOptions.first().id,
            ReservationType.STANDARD, BookedPerson(Person.SELF, null), spot).result()

        // The safe casts turn an error into null, and the message prints the whole state so the
        // failure shows its cause.
        assertEquals("$reserved", open.classEntity.id, ((reserved as? ApiState.Success<Reservation?>)?.model?.scheduledClass?.classEntity?.id))
    }

    @Test
    fun theCartTakesAProductAndChecksOutWithAccountBalance() {
        val cart = LocationRepositoryImpl(data.appConfigApi, data.marianaApi, "1")
        // The size check below shows that this call leaves exactly one line in the cart.
        val added = cart.purchaseGiftCard("202", null, 1).result()
        assertTrue("$added", added is ApiState.Success)
        val filled = (cart.getFeaturedProducts().result() as ApiState.Success<Cart>).model
        assertEquals(1, filled.lineItems.size)

        // A single account-balance entry covering the cart's whole total, sent as a string.
        val paid = cart.submitPayment(PaymentsForm(listOf(SavedPaymentForm(PaymentType.ACCOUNT_BALANCE, null, filled.total.toString())))).result()

        assertTrue("$paid", paid is ApiState.Success)
        // Once paid, the cart reads back with no lines.
        assertTrue((cart.getFeaturedProducts().result() as ApiState.Success<Cart>).model.lineItems.isEmpty())
    }

    @Test
    fun agreementsForAProductAreListed() {
        val agreements = AgreementRepository(data.agreementApi).fetchAgreements(1, 1001, 0, 210).result()

        // List equality compares contents, so this only checks that at least one agreement came
        // back.
        assertTrue((agreements as ApiState.Success<*>).model as List<*> != emptyList<Any>())
    }

    @Test
    fun theSmallReadsAnswer() {
        assertEquals("US", (CountryRepository(data.marianaApi).getCountry("us").result() as ApiState.Success).model.countryInitials)
        assertTrue((LocationsRepository(data.marianaApi).fetchLocations(1).result() as ApiState.Success).model.isNotEmpty())
        assertTrue((RegionRepository(data.appConfigApi).fetchRegions().result() as ApiState.Success<*>).model as List<*> != emptyList<Any>())
        assertTrue(AchievementsRepository(data.marianaApi).fetchAchievements().result() is ApiState.Success)
    }

    private companion object {
        /**
         * Milliseconds in a day: 24 × 3600 × 1000 = 86,400,000, so 6 * DAY spans six days.
         */
        const val DAY = 24 * 3600 * 1000L
    }
}
