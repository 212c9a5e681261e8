/*
 * Holds two checks. The first drives FilterState through a hand-built lifecycle and a fake
 * analytics sink and counts the events it logs. The second feeds ErrorMapper's four entry points
 * and checks the user-facing text each returns.
 */
package com.caldano.gritty.shell

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.analytics.AnalyticsParam
import app.analytics.ErrorMapper
import app.analytics.EventAnalytics
import app.analytics.FilterState
import app.analytics.ReserveModalEvent
import com.caldano.gritty.GrittyApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GrittyApplication::class)
class ScreenViewTrackingTest {

    @Test
    fun aScreenViewIsLoggedEachTimeTheScreenResumes() {
        val logged = mutableListOf<Enum<*>>()
        val analytics = object : EventAnalytics {
            // The fake keeps only the event, ignoring its parameter.
            override fun logEvent(event: Enum<*>, param: AnalyticsParam?) { logged += event }
            override fun setTrackingEnabled(enabled: Boolean) = Unit
        }
        val owner = object : LifecycleOwner {
            // createUnsafe skips the main-thread checks, so the test thread can set states
            // directly.
            val registry = LifecycleRegistry.createUnsafe(this)
            override val lifecycle: Lifecycle get() = registry
        }

        FilterState(owner.registry, ReserveModalEvent.SCHEDULE_PAGE_VIEWED, analytics)
        owner.registry.currentState = Lifecycle.State.RESUMED
        owner.registry.currentState = Lifecycle.State.STARTED
        // Two moves into RESUMED, with a drop to STARTED between them, must log two screen views;
        // the drop itself logs nothing.
        owner.registry.currentState = Lifecycle.State.RESUMED

        assertEquals(listOf(ReserveModalEvent.SCHEDULE_PAGE_VIEWED, ReserveModalEvent.SCHEDULE_PAGE_VIEWED), logged)
    }

    @Test
    fun errorsAreShownByTheirKeysTextOrTheirOwnMessage() {
        // A message that is an error key maps to that key's text.
        assertEquals("No browser app found to open this link.", ErrorMapper.map(IllegalStateException("ex_browser_not_found")))
        // A message that is no key is shown as it stands.
        assertEquals("Your card was declined", ErrorMapper.toMessage(RuntimeException("Your card was declined")))
        // An exception with no message gives the generic text, and below, a null error falls back
        // to the given key's text.
        assertEquals("An unexpected error has occurred.", ErrorMapper.message(RuntimeException()))
        assertEquals("Something went wrong with the network. Please try again.",
            ErrorMapper.messageOrDefault(null, "ex_default_network_error"))
    }
}
