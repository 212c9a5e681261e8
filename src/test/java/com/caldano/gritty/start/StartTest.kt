/*
 * Each test starts from the reset shared backend, launches the device, drives it by taps and
 * checks which activity ends on top. After each test every activity is left.
 */
package com.caldano.gritty.start

import com.caldano.gritty.data.Backend
import com.caldano.gritty.data.DataLayer
import com.caldano.gritty.ui.home.HomeFragment
import com.caldano.gritty.ui.launcher.MandatoryAppVersionActivity
import com.caldano.gritty.ui.navigation.AccountActivity
import com.caldano.gritty.ui.navigation.HomeActivity
import com.caldano.gritty.ui.onboarding.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.launcher.Browser
import stubs.launcher.Device

/**
 * The start of the app from its launcher through the manifest's Application and the real object
 * graph, driven by the device stand-in (stubs/launcher) against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    /**
     * JUnit builds a fresh instance for each test, so this reset runs before every test and no
     * server state carries over.
     */
    private val server = Backend.server.also { it.reset() }

    @After
    fun leave() = Device.leaveAll()

    @Test
    fun signedOutLaunchOpensWelcomeAndSigningInThroughTheBrowserOpensHome() {
        val device = Device().launch()
        assertTrue(device.top is WelcomeActivity)

        device.tap("login_button")
        Browser(device).run {
            follow()
            follow("email=member@gritty.test&password=GrittyPass1!")
        }
        // Sign-in finishes asynchronously, so the test waits, and it fails if home never reaches
        // the top.
        assertTrue(device.waitUntil { device.top is HomeActivity })

        val home = device.top as HomeActivity
        // Reading an @Inject field throws if the screen was not injected.
        home.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single().homeStateMachine
        assertTrue(DataLayer().authStateManager.getAuthState()!!.isAuthorized)
    }

    @Test
    fun signedInLaunchOpensHomeAndLoggingOutReturnsToWelcome() {
        // Signing in before launch makes the launch start signed in.
        DataLayer().signIn()
        val device = Device().launch()
        assertTrue(device.top is HomeActivity)

        device.tap("navigation_account")
        assertTrue(device.top is AccountActivity)
        device.tap("Log Out")

        assertTrue(device.top is WelcomeActivity)
        // The safe call treats a missing auth state as signed out, so either a cleared state or an
        // unauthorized one passes.
        assertFalse(DataLayer().authStateManager.getAuthState()?.isAuthorized == true)
    }

    @Test
    fun aMandatoryVersionOpensTheUpdateScreenWhichOpensTheStoreListing() {
        // The server reports version 9.0.0 as mandatory, and the update screen appears only after
        // the check, hence the wait.
        server.setAndroidAppVersion("9.0.0", true)
        val device = Device().launch()
        assertTrue(device.waitUntil { device.top is MandatoryAppVersionActivity })

        device.tap("new_version_button")

        // The update button leaves the app for the store listing, addressed by the app's package
        // id.
        assertEquals("market://details?id=com.caldano.gritty", device.outside.last().dataString)
    }
}
