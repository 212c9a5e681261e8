/*
 * Exercises local storage and feature flags built through the app's modules: the Room tables for
 * reminders, surveys and the booking window, the settings that tie the customer id to the user id,
 * the shared store that keeps tab lists, and a flag store refreshed from the remote flag client.
 * The database and flag checks run inside await, which runs the suspend calls off the main thread
 * while the main looper is idled.
 */
package com.caldano.gritty.data

import app.di2.ConfigCatModule
import app.di2.PersistenceModule
import app.featureflags.FeatureFlagStore
import app.survey.BookingWindowNotificationEntity
import app.survey.ClassNotificationEntity
import app.survey.CustomerSurveyEntity
import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.repository.models.MobileAppTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Room, the preference stores and the feature flags, built as the app/di2 modules build them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GrittyApplication::class)
class StorageAndFlagsTest {

    /**
     * Each test gets its own DataLayer; its database is created only when a test first reads it.
     */
    private val data = DataLayer()

    @Test
    fun theDatabaseKeepsRemindersSurveysAndTheBookingWindow() = await {
        val reminders = data.database.classNotificationDao
        reminders.insert(ClassNotificationEntity(6001, "Ride 45", 1_000L, 1, "booked", "class", 0, 0, "Flatiron"))
        reminders.insert(ClassNotificationEntity(6002, "Yoga", 9_000L, 1, "booked", "class", 0, 0, "Flatiron"))
        assertEquals("Ride 45", reminders.findByReservationId("6001")!!.description)
        // With a cutoff of 5,000, the reminder at 1,000 is deleted and the one at 9,000 stays.
        reminders.deleteAllOldNotifications(5_000L)
        assertEquals(listOf(6002), reminders.getAllNotifications().map { it.reservationId })

        val surveys = data.database.customerSurveyDao
        surveys.insert(CustomerSurveyEntity(6002, 3, 1, "Ride 45", 10L, false))
        // Returns the number of rows changed: one, for the single survey stored under 6002.
        assertEquals(1, surveys.updateSurveyCompleted(6002, true))
        assertTrue(surveys.findByInstructorAndClassType(3, 1)!!.isSurveyCompleted)

        val window = data.database.bookingWindowNotificationDao
        window.insert(BookingWindowNotificationEntity(1234, "Flatiron", 20L))
        window.insert(BookingWindowNotificationEntity(1234, "Flatiron", 30L))
        // Both rows share id 1234, and the test expects the later insert to replace the first, so
        // 30 is read back.
        assertEquals(30L, window.getBookingWindowNotification()!!.bookingWindowTimeInMills)
    }

    @Test
    fun theCustomerIdKeptOnAccountFetchIsTheUserIdReadElsewhere() {
        val user = data.settings.userSettings
        assertNull(user.customerId)
        assertEquals("0", user.userId)

        // The write through edit() shows at once on the user settings fetched above, with no
        // reload.
        data.settings.edit().customerId = "1001"

        assertEquals("1001", user.userId)
    }

    @Test
    fun theFifthTabsAreKeptAndReadBack() {
        // Builds a separate shared store, apart from the theme persistence that DataLayer holds.
        val store = PersistenceModule().provideSharedPersistence(data.context, data.gson)
        val tab = MobileAppTab(true, "Shop", "https://shop.example", "Shop", "cart")

        store.setPendingItems(listOf(tab))

        assertEquals(listOf(tab), store.getPendingItems())

        // Quotes and backslashes in a tab's texts are kept too.
        val quoted = MobileAppTab(true, "Jo's \"Deals\"", "https://shop.example/a\\b", "Deals \\ more", "cart")
        store.setPendingItems(listOf(tab, quoted))
        assertEquals(listOf(tab, quoted), store.getPendingItems())

        // Nothing stored reads as no tabs.
        store.clear()
        assertEquals(emptyList<MobileAppTab>(), store.getPendingItems())
    }

    @Test
    fun flagsComeFromConfigCatForTheTenantSchema() {
        // Before any refresh, the cancellation-policy flag reads false.
        val flags = FeatureFlagStore(ConfigCatModule().provideConfigCatClient(data.context.resources), data.preferences)
        assertFalse(flags.getMembershipCancellationPolicyValue())

        // The order matters: refresh the client, set the user to the tenant schema that the config
        // test expects, then reload, so the values kept are the ones for that user.
        await {
            flags.forceRefresh()
            flags.updateConfigCatUser("gritty")
            flags.reloadFlags()
        }

        assertTrue(flags.getMembershipCancellationPolicyValue())
        // Google Pay stays off for the same user, so a reload does not just turn every flag on.
        assertFalse(flags.getEnableGooglePay())
    }
}
