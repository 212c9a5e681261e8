/*
 * Parses backend JSON fixtures with a Gson that has the app's UiComponent adapter factory
 * registered, maps the results with the app's mapping functions, and checks the resulting models
 * field by field. A stub ThemeSettings gives the mappers the theme values they fall back on, so an
 * instructor with no photo gets the theme name as its thumbnail. The companion's fixtures are
 * built by string templates: the class nests the location, and the reservation nests the class.
 * The last test also writes the home tiles back out through the same Gson, reads them again and
 * checks that the round trip changes nothing.
 */
package com.caldano.gritty.api.models

import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.R
import com.caldano.gritty.persistence.ThemeSettings
import com.caldano.gritty.repository.models.ClassStatus
import com.caldano.gritty.repository.models.ClassTags
import com.caldano.gritty.repository.models.LayoutFormat
import com.caldano.gritty.repository.models.PaymentGatewayType
import com.caldano.gritty.repository.models.Spot
import com.caldano.gritty.repository.models.Theme
import com.caldano.gritty.repository.models.reservationInfo
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Backend responses read the way the app reads them, into the models the schedule and home screens
 * show. The Gson is built as app/di2/NetworkModule.provideGson() builds it (NetworkModule itself
 * does not compile yet). The mappers read their fallback strings through GrittyApplication.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GrittyApplication::class)
class BackendResponseParsingTest {

    /**
     * Only the UiComponent factory is registered, so every other type is read by Gson's default
     * reflective binding.
     */
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapterFactory(UiComponentTypeAdapterFactory())
        .create()

    /**
     * Every getter returns zero or null except the name, which is a marker string; the first test
     * sees it come back as the thumbnail of an instructor whose photo URLs are null. saveTheme
     * does nothing, so mapping cannot change the stub.
     */
    private val theme = object : ThemeSettings {
        override fun getThemeId() = 0
        override fun getThemeName() = "theme-mark"
        override fun getThemeColor() = null
        override fun getThemeFont() = null
        override fun getTextSize() = 0
        override fun getPaddingSize() = 0
        override fun getLogoResId() = 0
        override fun getLogoUrl() = null
        override fun saveTheme(theme: Theme) = Unit
    }

    @Test
    fun classesPageBecomesTheScheduleClasses() {
        // The class fixture is the only result, and META supplies the pagination block, both
        // spliced in by templates.
        val page = gson.fromJson("""{"results": [$CLASS], "meta": $META}""", ClassResultResponse::class.java)
            .toScheduledClassesWithPagination(theme)

        // All three numbers come straight from META: page 1 of 3, with 61 items.
        assertEquals(Pagination(page = 1, pages = 3, count = 61), page.pagination)
        val scheduled = page.scheduledClasses.single()
        with(scheduled.classEntity) {
            assertEquals("class-1", id)
            assertEquals("Morning Flow", name)
            // The fixture's status string maps to WAITLIST_ONLY, and its layout format string maps
            // to PAS.
            assertEquals(ClassStatus.WAITLIST_ONLY, classStatus)
            assertEquals(LayoutFormat.PAS, layoutFormat)
            // The user reservation id comes from the class's nested reservations list.
            assertEquals("res-9", userReservationId)
            // The times are compared as epoch millis, so the check passes for the same instant
            // even if the parsed DateTime carries another zone.
            assertEquals(DateTime("2024-05-01T09:30:00-05:00").millis, startDateTime!!.millis)
            assertEquals("type-1", classTypeId)
            assertEquals(true, isUserReserved)
            assertEquals(2, waitListCount)
            // The latitude is copied down from the nested location, and the 0.0 delta requires an
            // exact match.
            assertEquals(40.7, locationLatitude!!, 0.0)
        }
        with(scheduled.location!!) {
            assertEquals("Downtown", name)
            assertEquals("region-1", regionId)
            assertEquals(PaymentGatewayType.STRIPE, paymentGatewayType)
        }
        val context = GrittyApplication.context
        // The second instructor has a null name, so the mapper puts in the instructor role string
        // read through GrittyApplication's context; the first instructor keeps its own name.
        assertEquals(listOf("Ana", context.getString(R.string.studio_card_role_instructor)), scheduled.instructors.map { it.name })
        // The second instructor's photo URLs are null, so its thumbnail falls back to the stub
        // theme's name.
        assertEquals(listOf("https://img/ana-thumb.jpg", "theme-mark"), scheduled.instructors.map { it.thumbnailUrl })
        assertEquals(45, scheduled.classType!!.duration)
        assertEquals(listOf(ClassTags("tag-1", "Yoga", "yoga")), scheduled.classTags)
        // These are the four availability numbers in fixture order: primary, secondary, standby
        // and waitlist.
        assertEquals(SpotOptions(3, 1, 0, 5), scheduled.spotOptions)
        // The positions come through as floats: 1.5 and 2.0 become 1.5f and 2f.
        assertEquals(listOf(Spot("spot-1", "A1", true, true, 1.5f, 2f, "Front row")), scheduled.layoutSpots)
    }

    @Test
    fun reservationBecomesTheHomeReservation() {
        // The reservation's class_session holds the full class fixture, so the scheduled class it
        // maps to is the same one the first test reads.
        val reservation = gson.fromJson(RESERVATION, ReservationResponse::class.java).toReservation(theme)

        assertEquals("class-1", reservation.scheduledClass.classEntity.id)
        assertEquals("res-9", reservation.scheduledClass.classEntity.userReservationId)
        // The waitlist reservation type sets this flag.
        assertEquals(true, reservation.isWaitlistReservation)
        // The spot comes from the reservation's own spot block, not from the class layout.
        assertEquals("spot-1", reservation.spot!!.id)
        val waitlist = GrittyApplication.context.getString(R.string.status_waitlist)
        // The info text is the waitlist position after a # sign, then the localized waitlist
        // status; position 4 gives "#4 " followed by that string.
        assertEquals("#4 $waitlist", reservation.reservationInfo)
    }

    @Test
    fun homeTilesKeepTheServerBuiltComponents() {
        // The response has one data entry, which holds one carousel tile of five components.
        val data = gson.fromJson(HOME_CONTENT, GamificationResponse::class.java).data.single()
        // A Kotlin list destructures at most five entries by position, which is exactly how many
        // the tile has, so reordering the fixture changes which name holds which component.
        val (text, button, progress, badges, row) = data.tilesCarousel.single().components

        assertEquals("You are on a roll", text.content!!.text)
        // Action holds the URL and the open-in-app-tab flag from the action block.
        assertEquals(Action("https://studio.example/challenge", true), button.action)
        // Primary progress 0.5 and secondary progress 0.25 are read as floats.
        assertEquals(ProgressBar(0.5f, 0.25f), progress.progressBar)
        assertEquals(listOf(Badges("5 classes", "earned")), badges.badges)
        // The row keeps its children's component names in their fixture order.
        assertEquals(listOf("icon", "text"), row.componentRow!!.map { it.component })

        // The home screen keeps its tiles as JSON written and read by this Gson (HomePresenter).
        val tiles = listOf(
            TileWithComponents(
                listOf(
                    UiComponent.TextComponent(text.content),
                    UiComponent.ButtonComponent(button.content, button.action),
                    UiComponent.ProgressBarComponent(progress.progressBar),
                    UiComponent.BadgesComponent(badges.badges),
                    UiComponent.RowComponents(row.componentRow!!.map { UiComponent.IconComponent(it.content) }),
                )
            )
        )
        // The written JSON is passed as the message, so a failed check prints all of it.
        val stored = gson.toJson(tiles)
        assertTrue(stored, stored.contains(""""type":"BUTTON""""))
        // TypeToken keeps the list's element type, which a plain class literal would lose to
        // erasure, so each UiComponent subtype has to be rebuilt when reading.
        val restored: List<TileWithComponents> =
            gson.fromJson(stored, object : TypeToken<List<TileWithComponents>>() {}.type)
        // Equality of the whole list means every component, its content and its subtype survived
        // writing and reading.
        assertEquals(tiles, restored)
    }

    private companion object {
        /**
         * Fixtures below splice earlier constants in with templates, which Kotlin allows in a
         * const val because each value they reference is itself a compile-time constant.
         */
        const val META = """{"pagination": {"page": 1, "pages": 3, "count": 61}}"""

        /**
         * Supplies the latitude, region id and gateway type that the class test checks; optional
         * fields are null.
         */
        const val LOCATION = """{
            "id": "loc-1", "name": "Downtown", "formatted_address": ["1 Main St", "New York, NY"],
            "address_line_one": "1 Main St", "address_line_two": null, "city": "New York",
            "description": null, "email": "downtown@studio.example", "payment_gateway_type": "stripe",
            "phone_number": null, "postal_code": "10001", "state_province": "NY",
            "region": {"id": "region-1", "name": "East", "locations": []},
            "timezone": "America/New_York", "is_newsletter_subscription_pre_checked": false,
            "geo_check_in_distance": 200, "latitude": 40.7, "longitude": -74.0,
            "gate_geo_check_in_by_distance": true}"""

        /**
         * Includes a second instructor with a null name and null photo URLs to exercise the
         * mapper's fallbacks, plus one reservation and one layout spot.
         */
        const val CLASS = """{
            "id": "class-1", "available_spot_count": 3, "booking_start_datetime": "2024-04-24T09:30:00-05:00",
            "is_free_class": false, "capacity": 20,
            "class_tags": [{"id": "tag-1", "name": "Yoga", "slug": "yoga"}],
            "class_type": {"id": "type-1", "description": "Slow flow", "duration": 45,
                "duration_formatted": "45 min", "name": "Yoga", "is_live_stream": false},
            "classroom_name": "Studio A",
            "geo_check_in_end_datetime": "2024-05-01T09:45:00-05:00",
            "geo_check_in_start_datetime": "2024-05-01T09:00:00-05:00",
            "instructors": [
                {"id": "ins-1", "bio": "Teaches flow", "name": "Ana",
                    "photo_urls": {"large_url": "https://img/ana.jpg", "thumbnail_url": "https://img/ana-thumb.jpg"},
                    "instagram_handle": null, "instagram_url": null, "spotify_url": null},
                {"id": "ins-2", "bio": null, "name": null, "photo_urls": null,
                    "instagram_handle": null, "instagram_url": null, "spotify_url": null}],
            "is_cancelled": false, "is_remaining_spot_count_public": true, "is_user_guest_reserved": false,
            "is_user_reserved": true, "is_user_waitlisted": false, "layout_format": "pick-a-spot",
            "location": $LOCATION, "name": "Morning Flow", "should_show_studio_address": true,
            "start_date": "2024-05-01", "start_time": "09:30:00", "start_datetime": "2024-05-01T09:30:00-05:00",
            "spot_options": {"primary_availability": 3, "secondary_availability": 1,
                "standby_availability": 0, "waitlist_availability": 5},
            "status": "Waitlist Only", "waitlist_count": 2,
            "reservations": [{"id": "res-9", "is_booked_for_me": true}],
            "layout": {"id": "layout-1", "name": "Studio A", "spots": [
                {"id": "spot-1", "name": "A1", "is_available": true, "is_primary": true,
                    "x_position": 1.5, "y_position": 2.0, "description": "Front row"}]},
            "in_live_stream_window": false, "is_late_cancel_overridden": false}"""

        /**
         * Wraps the full class fixture as class_session; the reservation type and waitlist
         * position drive the waitlist flag and the info text.
         */
        const val RESERVATION = """{
            "id": "res-9", "booked_by": "Sam Doe", "class_session": $CLASS, "guest_email": null,
            "is_booked_by_me": true, "is_booked_for_me": true, "is_upcoming": true, "payment_option": null,
            "reservation_type": "waitlist",
            "spot": {"id": "spot-1", "name": "A1", "is_available": false, "is_primary": true,
                "x_position": 1.5, "y_position": 2.0, "description": "Front row"},
            "status": "Waitlisted", "waitlist_position": 4, "live_stream_url": null, "live_stream_window": null,
            "are_add_ons_available": false, "is_change_spots_enabled": false}"""

        /**
         * Shared content fields without braces, spliced into each content object of HOME_CONTENT;
         * the four quote marks at the end close the last value and then the raw string.
         */
        const val CONTENT = """"type": "primary", "size": "small", "icon_color": "base_color_green_500",
            "background_color": "base_color_green_50", "icon_shape": "circle""""

        /**
         * Each top-level component lists every key, with null for the ones it does not use; the
         * row's children carry only component and content.
         */
        const val HOME_CONTENT = """{"data": [{"app_id": "gritty", "medium": "android", "tiles_carousel": [{"components": [
            {"component": "text", "component_row": null, "content": {"text": "You are on a roll", $CONTENT},
                "progress": null, "action": null, "badges": null},
            {"component": "button", "component_row": null, "content": {"text": "Join", $CONTENT}, "progress": null,
                "action": {"url": "https://studio.example/challenge", "open_link_in_app_tab": true}, "badges": null},
            {"component": "progress_bar", "component_row": null, "content": null,
                "progress": {"progress_primary": 0.5, "progress_secondary": 0.25}, "action": null, "badges": null},
            {"component": "badges", "component_row": null, "content": null, "progress": null, "action": null,
                "badges": [{"text": "5 classes", "status": "earned"}]},
            {"component": "row", "component_row": [
                {"component": "icon", "content": {"text": null, $CONTENT}},
                {"component": "text", "content": {"text": "3 this week", $CONTENT}}],
                "content": null, "progress": null, "action": null, "badges": null}]}]}]}"""
    }
}
