/*
 * Robolectric tests that drive the running app through Device, tapping and typing on views found
 * by id or text. They then check the screen shown, label texts, intents sent outside the app,
 * local settings, or the account as the server returns it. A DataLayer signed in at construction
 * supplies the access token, the server and the settings. The device launches lazily, so a test
 * can set server or start state first, and every test ends with Device.leaveAll.
 */
package com.caldano.gritty.account

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.widget.CompoundButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.account.AboutFragment
import app.account.AccountPaymentMethodsFragment
import app.account.AccountPaymentOptionsFragment
import app.account.NotificationsSettingFragment
import app.account.PersonalInformationFragment
import app.account.PurchasesFragment
import app.schedule.ClassHistoryFragment
import app.tracking.TrackingSettingsDialog
import com.caldano.gritty.data.DataLayer
import com.caldano.gritty.data.await
import com.caldano.gritty.ui.onboarding.WelcomeActivity
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.launcher.Device
import com.caldano.gritty.data.launchAfterAnEarlierStart

/**
 * The account tab and the screens it leads to, driven through the running app (signed in as the
 * seeded member) against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class AccountTest {

    /**
     * JUnit builds a new test instance for each test, so each test signs in on its own DataLayer.
     */
    private val data = DataLayer().also { it.signIn() }

    /** Whether the member opened the app once before (the flags that start loaded are kept). */
    private var startedBefore = false

    /** Launched on first use, so a test can set the stand-in's state before the app loads it. */
    private val device by lazy {
        // The first read of device picks the launch from startedBefore and then opens the account
        // tab. Every test that uses device therefore starts on that tab, and startedBefore has no
        // effect once device has been read.
        Device().run { if (startedBefore) launchAfterAnEarlierStart() else launch() }.also { it.tap("navigation_account") }
    }

    /**
     * Runs after every test, including tests that launched their own Device.
     */
    @After
    fun leave() = Device.leaveAll()

    /**
     * The last fragment of the top activity. This throws ClassCastException if the top is not a
     * FragmentActivity, and NoSuchElementException if it holds no fragments.
     */
    private fun screen(): Fragment = (device.top as FragmentActivity).supportFragmentManager.fragments.last()

    /**
     * The view found by findWhenShown must be a TextView; the result is its text as a String.
     */
    private fun text(id: String) = (device.findWhenShown(id) as TextView).text.toString()

    /** The account as the stand-in holds it. */
    private fun account(path: String = "api/me/account"): JsonObject = await {
        // The request carries the signed-in member's access token; !! throws if there is no auth
        // state.
        val token = data.authStateManager.getAuthState()!!.accessToken
        // The default path fetches the member's own account; other tests pass other paths on the
        // same server.
        val request = Request.Builder().url(data.server.baseUrl() + path).header("Authorization", "Bearer $token").build()
        // A missing body makes !! throw, and a reply that is not a JSON object makes asJsonObject
        // throw.
        JsonParser.parseString(OkHttpClient().newCall(request).execute().body!!.string()).asJsonObject
    }

    @Test
    fun eachRowOfTheAccountTabOpensItsScreen() {
        // mapOf keeps insertion order, so the rows are visited as listed. Each pass returns with
        // back, so the next row is tapped from the account tab.
        mapOf(
            "title_label" to AboutFragment::class, "subtitle_label" to AccountPaymentMethodsFragment::class,
            "location_label" to PersonalInformationFragment::class, "price_label" to AccountPaymentOptionsFragment::class,
            "date_label" to PurchasesFragment::class, "detail_label" to ClassHistoryFragment::class,
            "time_label" to NotificationsSettingFragment::class,
        ).forEach { (row, expected) ->
            device.scroll(row)
            device.tap(row)
            assertEquals(expected, screen()::class)
            // Without going back, the next row's id would be looked up on the screen just opened.
            device.back()
        }
    }

    @Test
    fun aboutShowsTheBrandOpensThePrivacyPolicyAndSavesCookieSettings() {
        device.scroll("title_label")
        device.tap("title_label")
        // The about screen shows the brand name in detail_text.
        assertEquals("Gritty Studios", text("detail_text"))

        device.scroll("status_text")
        device.tap("status_text")
        // The privacy link leaves the app: the last outside intent must carry the server's base
        // URL plus pages/privacy.
        assertEquals(data.server.baseUrl() + "pages/privacy", device.outside.last().dataString)

        device.scroll("price_text")
        device.tap("price_text")
        device.tap("sheet_button")
        // Saving the cookie settings dismisses the sheet, so its button can no longer be found.
        assertNull(device.find("sheet_button"))
    }

    @Test
    fun paymentMethodsListTheSavedCard() {
        device.tap("subtitle_label")
        // The seeded member's saved card is listed by its last four digits.
        assertNotNull(device.findWhenShown("Visa ending in 4242"))
    }

    @Test
    fun changingThePasswordShowsTheServersErrorForAWrongOneAndSucceedsWithTheRightOne() {
        device.tap("location_label")
        device.scroll("change_password_button")
        device.tap("change_password_button")
        device.type("first_input", "NotMyPass1!")
        device.type("second_input", "NewGrittyPass2!")
        device.type("third_input", "NewGrittyPass2!")
        device.tap("submit_button")
        // A wrong current password leaves the server's error on the first field's layout.
        assertNotNull((device.find("first_input_layout") as TextInputLayout).error)

        // Only the current-password field is retyped; the new password stays in the other two
        // fields.
        device.type("first_input", "GrittyPass1!")
        device.tap("submit_button")
        // After a successful change, the current-password field is emptied.
        assertEquals("", text("first_input"))
    }

    @Test
    fun deletingTheAccountWithItsPasswordSignsOut() {
        device.tap("location_label")
        device.scroll("delete_account_button")
        device.tap("delete_account_button")
        device.tap("switch_i_understand")
        device.type("current_password", "GrittyPass1!")
        device.tap("button_delete_account")

        // Deletion signs the member out and leaves the welcome screen on top.
        assertTrue(device.top is WelcomeActivity)
    }

    @Test
    fun theEmailAndSmsOptInsAreSavedToTheAccount() {
        device.scroll("time_label")
        device.tap("time_label")
        device.tap("text_marketing_setting")
        // The SMS opt-in starts off. Tapping it must set is_opted_in_to_sms on the account, which
        // is read back from the server.
        assertFalse((device.find("second_switch") as CompoundButton).isChecked)
        device.tap("second_switch")
        assertTrue(account()["is_opted_in_to_sms"].asBoolean)

        // The marketing opt-in starts on. Tapping it must clear is_marketing_allowed on the
        // server.
        assertTrue((device.find("first_switch") as CompoundButton).isChecked)
        device.tap("first_switch")
        assertFalse(account()["is_marketing_allowed"].asBoolean)
    }

    /**
     * The tall screen keeps the membership list and its detail rows on screen.
     */
    @Test
    @Config(qualifiers = "h1600dp")
    fun membershipsAndCreditsAreListedAndAMembershipOpensItsDetail() {
        device.tap("price_label")
        device.tap("Unlimited Monthly")
        assertNotNull(device.findWhenShown("Membership details"))
        // Bought 40 days ago, monthly: the running cycle is the second month.
        val start = LocalDate.now().minusDays(40).plusMonths(1)
        // The format gives the short month name, the day without padding and the full year, in
        // English month names.
        val date = DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US)
        // Going 40 days back and then a month of 28 to 31 days forward lands 9 to 12 days before
        // today, so today falls inside the second cycle.
        assertNotNull(device.find("Current Cycle: ${date.format(start)} - ${date.format(start.plusMonths(1))}"))
    }

    @Test
    fun purchasesListTheOrdersByStatus() {
        device.tap("date_label")
        // Orders are listed by number under their status.
        assertNotNull(device.findWhenShown("Order #GR-8003"))
    }

    @Test
    fun personalInformationIsSavedWithTheHomeLocationPickedInItsPicker() {
        device.tap("location_label")
        // The seeded member's first name is shown before editing.
        assertEquals("Jamie", text("edit_text_first_name"))
        // type must replace the field's text, since the saved name is later checked to be exactly
        // Jo.
        device.type("edit_text_first_name", "Jo")
        device.scroll("home_location_selector")
        device.tap("home_location_selector")
        // The picker's list spans the dialog (not a strip as wide as its labels' padding).
        val list = device.find("refresh_list_recycler")!!
        // On failure the message shows the width. On a 1080 px wide display, the list must be
        // wider than 540 px.
        assertTrue("${list.width} px", list.width > list.resources.displayMetrics.widthPixels / 2)
        // The picker goes region, then studio, then confirm.
        device.tap("West Coast")
        device.tap("Santa Monica")
        device.tap("OK")
        device.scroll("button_submit_personal_information")
        device.tap("button_submit_personal_information")
        // Each call to account sends a fresh request, so both checks read what the server saved.
        assertEquals("Jo", account()["first_name"].asString)
        assertEquals("Santa Monica", account()["home_location"].asJsonObject["name"].asString)
    }

    @Test
    fun aCardAddedFromPaymentMethodsAtTheChosenStudioIsListed() {
        device.tap("subtitle_label")
        device.tap("Add credit card")
        // Picks the studio for the card before its form opens.
        for (step in listOf("New York", "Brooklyn Heights", "OK")) device.tap(step)
        // The expiry is typed as four digits with no separator.
        mapOf("credit_card_full_name" to "Jo Rivera", "card_number_edit_text" to "4111111111111111",
            "expiry_date_edit_text" to "0929", "cvc_edit_text" to "321", "credit_card_postal_code" to "11205")
            .forEach { (field, text) -> device.type(field, text) }
        device.tap("credit_card_submit")
        // The new card appears by the last four digits of the typed number.
        assertNotNull(device.findWhenShown("Visa ending in 1111"))
    }

    @Test
    @Config(qualifiers = "h640dp") // the frequency options under the switch stay on screen
    fun theReviewPromptSettingIsStoredLocally() {
        device.scroll("time_label")
        device.tap("time_label")
        device.tap("text_reviews_setting")
        device.tap("Once a week")
        // The chosen frequency is stored in the local user settings, not on the server.
        assertEquals("ONCE_A_WEEK", data.settings.userSettings.selectedPromptFrequency)

        device.tap("prompt_toggle_switch")
        assertFalse(data.settings.userSettings.isInAppReviewPromptEnabled)
        // Turning the prompt off disables it locally and hides the frequency options.
        assertNull(device.find("prompt_frequency_group"))
    }

    /**
     * startedBefore is set before the first use of device, because the lazy launch reads it only
     * then.
     */
    @Test
    fun anActiveMembershipIsCancelledWithAReason() {
        // The cancel row is behind a feature flag, which the app's start loads.
        startedBefore = true
        device.tap("price_label")
        device.tap("Unlimited Monthly")
        // The membership detail must show the ACTIVE status before the cancel row is looked for.
        assertNotNull(device.findWhenShown("ACTIVE"))
        device.scroll("Cancel Membership")
        device.tap("Cancel Membership")
        device.tap("Cancel")
        device.tap("It's too expensive")
        device.scroll("Add a comment (optional)")
        device.type("Add a comment (optional)", "Moving across town")
        device.tap("Confirm cancellation")

        // The app shows Canceled while the server reports Cancelled; the two checks use different
        // strings.
        assertNotNull(device.findWhenShown("Canceled"))
        assertEquals("Cancelled", account("api/me/memberships/4001")["status"].asString)
    }

    @Test
    @Config(qualifiers = "h1600dp") // the survey sheet's visibility row and buttons stay on screen
    fun theClassSurveyIsSubmittedWithARatingACommentAndTheChosenVisibility() {
        // On the home tab the member's launch dialogs come one after another (tracking, SMS, widget, and the
        // year in review as its flag is on, in the order their loads finish); the class survey comes last.
        val home = Device().launch()
        // Buttons that close the launch dialogs named above, tried in this order in each round.
        val answers = listOf("opt_in_button", "save_button", "widget_notification_close", "close_button")
        // In each of 60 rounds, the first dialog button found is tapped. If none is found and the
        // survey is not up, the test waits with waitFor(500). Once the survey shows and no dialog
        // remains, a round does nothing.
        repeat(60) {
            val answer = answers.firstOrNull { home.find(it) != null }
            if (answer != null) home.tap(answer) else if (home.find("rating_view_csat") == null) home.waitFor(500)
        }

        home.tap("rating_view_csat#4")
        home.scroll("textview_visibility_csat")
        home.tap("textview_visibility_csat")
        home.tap("layout_private")
        home.tap("textview_visibility_done")
        // After choosing private and tapping done, the visibility row reads Private.
        assertEquals("Private", (home.find("textview_visibility_csat") as TextView).text.toString())
        home.type("edittext_comments_csat", "Great playlist")
        home.scroll("button_submit_csat")
        home.tap("button_submit_csat")

        // Submitting closes the survey.
        assertTrue(home.waitUntil { home.find("rating_view_csat") == null })
        // The server then reports that no survey is due for the class's instructor; the space in
        // the name is sent as %20.
        assertFalse(account("api/feedback/show_csat?instructor_name=Sofia%20Marchetti")["should_complete_survey"].asBoolean)
    }

    @Test
    fun theAchievementsCardIsSharedAsAnImage() {
        // The permission is granted through Robolectric's shadow before sharing is tried.
        shadowOf(device.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        device.tap("navigation_home")
        device.tap("classes_container")
        // The achievements card counts four completed classes for the seeded member.
        assertEquals("4", text("classes_completed_count"))

        device.scroll("share_button")
        device.tap("share_button")
        // Waits until the last outside intent is a chooser, since sharing leaves the app that way.
        device.waitUntil { device.outside.lastOrNull()?.action == Intent.ACTION_CHOOSER }
        val chooser = device.outside.last()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the share intent, which must carry the image's Uri as EXTRA_STREAM.
        assertNotNull(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }

    @Test
    fun aProfilePhotoPickedFromTheGalleryIsUploaded() {
        device.tap("location_label")
        device.tap("customer_profile_container")
        device.tap("Choose from gallery")
        // The picked picture starts the upload from the profile screen.
        device.pickPicture()

        // The upload runs on its own, so the test waits until the server's profile_image path
        // points into the uploads folder.
        assertTrue(device.waitUntil { account()["profile_image"].asString.contains("/uploads/profile-") })
    }

    @Test
    fun theAccountTabShowsTheMaintenanceBannerWhenAWindowIsComing() {
        // Set before the first use of device, so the app loads the maintenance window when it
        // starts.
        data.server.setMaintenanceWindow(3)

        // The account tab's footer announces the coming maintenance.
        assertTrue(text("footer_title").startsWith("Scheduled maintenance from"))
    }
}
