/*
 * Opens a web page for the "fifth tab" in a themed Chrome Custom Tab, showing a loading wheel
 * while the Custom Tabs session connects. onCreate reads the tab index, the calling activity's
 * name and an optional gamification URL from the intent, selects that tab in fifthTabPersistence,
 * and creates the CustomTabsManager with this activity as its listener. onStart connects and
 * onStop disconnects. onSessionConnected then builds and launches the tab with a secondary toolbar
 * of tab buttons. The shared flag wasCustomTabLaunched lets onResume tell a return from the Custom
 * Tab apart from the first show, and the toolbar callbacks clear it before navigating.
 */
package com.caldano.gritty.ui.navigation

import android.net.Uri
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.lifecycle.lifecycleScope
import ui.base.ActivityBackHandler
import com.caldano.gritty.R
import com.caldano.gritty.persistence.SettingsStore
import com.caldano.gritty.ui.fifthtab.WebBroadcastReceiver
import app.activityevents.iconResourceFor
import app.activityevents.setShown as setVisible
import app.activityevents.toBitmap
import app.navigation.CustomTabsManager
import app.ui.binding.ActivityFifthTabBinding
import kotlinx.coroutines.launch
import app.logging.AppLogger as Logger
import androidx.appcompat.content.res.AppCompatResources as DrawableLoader
import javax.inject.Inject

class FifthTabActivity :
    TabBarActivity(),
    CustomTabsManager.SessionListener,
    WebBroadcastReceiver.FifthTabCallback {
    companion object {}

    init {
        Logger.logDebug()
    }

    @Inject
    lateinit var backHandler: ActivityBackHandler

    private lateinit var customTabActivityHelper: CustomTabsManager

    private var binding: ActivityFifthTabBinding? = null

    private var wasCustomTabLaunched: Boolean = false
    private var activeTabIntegrationIndex: Int = 0
    private var activeTabFromActivity: String? = null
    private var gamificationUrl: String? = null

    override val layoutResId: Int = R.layout.activity_fifth_tab
    override val menuResId: Int = 2131296763
    /**
     * The fifth tab's index in the tab bar. It is 4 when the fifth tab is active and there is more
     * than one; for example, numberOfTabs=2 gives 4. It is 3 for a single tab, and also 3, with a
     * warning, when the setting is inactive.
     */
    override val tabBarMenuPosition: Int by lazy {
        if (fifthTabPersistence.isActive) {
            if (fifthTabPersistence.numberOfTabs > 1) {
                4
            } else {
                3
            }
        } else {
            Logger.logWarn { "invalid setting for fifthTabPersistence.isActive. fifthTabPersistence=$fifthTabPersistence" }
            3
        }
    }

    /**
     * The two layouts swap the order of accountTab and fifthTab. Each array must follow the order
     * its secondary toolbar expects.
     */
    private val clickableIds: IntArray by lazy {
        // In each branch, R.id.fifthTab sits at the same index that tabBarMenuPosition gives:
        // index 4 for several tabs and index 3 for one.
        if (fifthTabPersistence.numberOfTabs > 1) {
            Logger.logVerbose { "using multiple 5th tabs. FifthTabPersistence.cachedActiveTabIntegrationIndex=${SettingsStore.cache.version}" }
            intArrayOf(R.id.homeTab, R.id.scheduleTab, R.id.buyTab, R.id.accountTab, R.id.fifthTab)
        } else {
            Logger.logVerbose { "using single 5th tab" }
            intArrayOf(R.id.homeTab, R.id.scheduleTab, R.id.buyTab, R.id.fifthTab, R.id.accountTab)
        }
    }

    /**
     * Opens the gamification URL, or else the active fifth tab's URL, in a custom tab.
     */
    override fun onSessionConnected() {
        Logger.logInfo()

        // A non-null, non-empty gamificationUrl takes priority. Otherwise the tab index from
        // onCreate is selected again before url is read, so url and icon belong to that index.
        val uri =
            if (!gamificationUrl.isNullOrEmpty()) {
                Logger.logInfo { "gamificationUrl=$gamificationUrl" }
                Uri.parse(gamificationUrl)
            } else {
                Logger.logInfo { "activeTabIntegrationIndexValue=$activeTabIntegrationIndex" }
                fifthTabPersistence.selectTab(activeTabIntegrationIndex)
                Logger.logInfo { "fifthTabPersistence: activeMobileAppTabIndex=$activeTabIntegrationIndex, fifthTabPersistence.icon=${fifthTabPersistence.icon}, url=${fifthTabPersistence.url}" }
                Uri.parse(fifthTabPersistence.url)
            }

        // When launchUrl returns false, no tab is shown. A coroutine tied to this activity's
        // lifecycle resets the stored fifth-tab state and then navigates up.
        if (customTabActivityHelper.launchUrl(uri)) {
            val session = customTabActivityHelper.getSession()

            // The builder is bound to the connected session, so the launched tab belongs to it.
            val builder = CustomTabsIntent.Builder(session)
            val colorSchemeParams =
                CustomTabColorSchemeParams.Builder()
                    .setToolbarColor(themePersistence.primaryColor)
                    .setSecondaryToolbarColor(themePersistence.secondaryColor)
                    .setNavigationBarColor(themePersistence.tertiaryColor)
                    .build()
            builder.setDefaultColorSchemeParams(colorSchemeParams)
            builder.setShowTitle(true)
            builder.setUrlBarHidingEnabled(true)
            builder.setShareState(CustomTabsIntent.SHARE_STATE_OFF)

            // Creates and sets a custom back button
            DrawableLoader.getDrawable(this, R.drawable.ic_custom_tab_back_button)?.apply {
                setTint(themePersistence.primaryColor)
                builder.setCloseButtonIcon(toBitmap())
            }

            // Registering this activity routes toolbar clicks to onTabNavigated and
            // onExitFifthTab. Taps on any view id in clickableIds fire the pending intent.
            WebBroadcastReceiver.apply {
                registerListener(this@FifthTabActivity)
                val numberOfTabs = fifthTabPersistence.numberOfTabs

                // with more than one 5th tab, the generic "window" icon is used
                val fifthTabIcon = if (numberOfTabs > 1) "window" else fifthTabPersistence.icon

                // A null cached version is passed as 0.
                val iconResId =
                    iconResourceFor(
                        fifthTabIcon,
                        fifthTabPersistence.numberOfTabs,
                        SettingsStore.cache.version ?: 0,
                    )

                Logger.logVerbose { "numberOfTabs=$numberOfTabs, clickableIds=${clickableIds.contentToString()}, tabBarMenuPosition=$tabBarMenuPosition" }
                val remoteViews = buildRemoteViews(applicationContext, iconResId, numberOfTabs)
                val pendingIntent = createPendingIntent(this@FifthTabActivity)
                builder.setSecondaryToolbarViews(remoteViews, clickableIds, pendingIntent)
            }

            // The flag is set before launching, so the onResume that follows when the user leaves
            // the Custom Tab disconnects and goes back instead of staying on the loading screen.
            wasCustomTabLaunched = true
            binding!!.loadingWheel.setVisible(false)
            CustomTabsManager.launch(this@FifthTabActivity, builder.build(), uri)
        } else {
            lifecycleScope.launch {
                fifthTabPersistence.reset()
                navigator.navigateUp()
            }
        }
    }

    override fun onSessionLost() {
        Logger.logInfo { "onCustomTabsDisconnected()" }
        customTabActivityHelper.disconnect(this)
        backHandler.handleBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.logInfo()
        super.onCreate(savedInstanceState)

        // A missing extra defaults to index 0. Selecting the index here makes the persisted url
        // and icon match it from the start.
        activeTabIntegrationIndex = intent.getIntExtra("ACTIVE_TAB_INTEGRATION_INDEX_KEY", 0)
            .also {
                Logger.logVerbose { "FIFTHTAB: activeTabIntegrationIndexValue=$it" }
                fifthTabPersistence.selectTab(it)
            }
        // Only the text after the last '.' is kept, so "x.y.ScheduleActivity" becomes
        // "ScheduleActivity". A missing extra defaults to "HomeActivity". onExitFifthTab matches
        // against this name.
        activeTabFromActivity = intent.getStringExtra("ACTIVE_TAB_FROM_ACTIITY")?.substringAfterLast('.') ?: "HomeActivity"
        gamificationUrl = intent.getStringExtra("GAMIFICATION_URL_KEY")

        binding = ActivityFifthTabBinding.bind(tabBarContainer.getChildAt(0))
        binding!!.loadingWheel.setVisible(true)

        // This must run before onStart, which calls connect on this lateinit field. Session
        // callbacks come back through the listener set here.
        customTabActivityHelper = CustomTabsManager().apply { setListener(this@FifthTabActivity) }

        onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    /**
     * Property initializers run when the activity is constructed, so this callback already exists
     * when onCreate registers it.
     */
    private val backPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                Logger.logInfo()
                customTabActivityHelper.disconnect(this@FifthTabActivity)
                backHandler.handleBack()
            }
        }

    override fun onDestroy() {
        Logger.logInfo()
        super.onDestroy()
        // Clears the reference to the view binding once the activity is destroyed.
        binding = null
    }

    override fun onResume() {
        Logger.logInfo()
        super.onResume()

        // On the first resume the flag is still false and nothing happens. It is true only after a
        // Custom Tab was launched.
        if (wasCustomTabLaunched) {
            Logger.logVerbose { "custom tab has already launched" }
            customTabActivityHelper.disconnect(this)
            backHandler.handleBack()
        }
    }

    override fun onStart() {
        Logger.logInfo { "tabBarMenuPosition=$tabBarMenuPosition, FifthTabPersistence.cachedActiveTabIntegrationIndex=${SettingsStore.cache.version}" }
        super.onStart()

        customTabActivityHelper.connect(this)
    }

    override fun onStop() {
        Logger.logInfo()
        super.onStop()
        // Matches the connect call in onStart.
        customTabActivityHelper.disconnect(this)
    }

    override fun handleBackPress(): Boolean {
        Logger.logInfo()
        return backHandler.handleBack()
    }

    /**
     * onTabNavigated: User has clicked a tab from either the menu bar or the custom tab toolbar
     */
    override fun onTabNavigated() {
        Logger.logInfo { "User navigated out of fifth tab so reset wasCustomTabLaunched to false" }
        // Clearing the flag stops a later onResume from calling handleBack a second time.
        wasCustomTabLaunched = false
        backHandler.handleBack()
    }

    /**
     * Returns to the activity the fifth tab was opened from.
     */
    override fun onExitFifthTab() {
        Logger.logInfo { "User navigated out of fifth tab so reset wasCustomTabLaunched to false" }
        wasCustomTabLaunched = false

        // Each known origin is reopened with its task cleared and this activity finished. Any
        // other name falls back to handleBack.
        when (activeTabFromActivity) {
            "HomeActivity" -> {
                navigator.navigateTo(
                    HomeActivity::class.java,
                    bundle = Bundle(),
                    clearTask = true,
                    finishCurrent = true,
                )
            }
            "ScheduleActivity" -> {
                navigator.navigateTo(
                    ScheduleActivity::class.java,
                    bundle = Bundle(),
                    clearTask = true,
                    finishCurrent = true,
                )
            }
            "BuyActivity" -> {
                navigator.navigateTo(
                    BuyActivity::class.java,
                    bundle = Bundle(),
                    clearTask = true,
                    finishCurrent = true,
                )
            }
            "AccountActivity" -> {
                navigator.navigateTo(
                    AccountActivity::class.java,
                    bundle = Bundle(),
                    clearTask = true,
                    finishCurrent = true,
                )
            }
            else -> {
                Logger.logWarn { "unexpected activeTabFromActivity=$activeTabFromActivity" }
                backHandler.handleBack()
            }
        }
    }
}
