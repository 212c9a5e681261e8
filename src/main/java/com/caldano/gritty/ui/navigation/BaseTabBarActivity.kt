/*
 * Shared shell for tab activities. onCreate binds the tab bar and content frame, picks one of
 * three menus from the fifth-tab settings, loads a theme image as the first tab's icon, then
 * inflates the subclass layout into the frame. Taps go through onTabSelected, which logs analytics
 * and then either calls navigateToTab to bring the matching activity forward or calls
 * navigateToFifthTab, which shows a bottom sheet or opens FifthTabActivity. Subclasses supply
 * layoutResId, tabBarMenuPosition and menuResId. The injected fields are lateinit, so onCreate
 * throws if they are read before injection has set them.
 */
package com.caldano.gritty.ui.navigation

import app.analytics.AnalyticsEvent
import app.analytics.EventAnalytics
import app.analytics.MixpanelEvent
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.caldano.gritty.R
import com.caldano.gritty.persistence.SettingsStore
import com.caldano.gritty.persistence.ThemeSettings
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import app.activityevents.IconResolver
import app.activityevents.ViewUtils
import app.navigation.FifthTabBottomSheet
import app.logging.AppLogger
import app.ui.toolbar.ToolbarScreen
import app.analytics.ImageLoader
import javax.inject.Inject
import ui.base.BackPressListener

// Base Tab Bar Activity
abstract class BaseTabBarActivity : BaseInjectedActivity(R.layout.activity_base_tab_bar_container), ToolbarScreen, BackPressListener {

    @Inject
    lateinit var navigator: Navigator

    /**
     * Bound in onCreate from R.id.container; inflateTabBar adds the subclass layout into this
     * frame.
     */
    lateinit var tabBarContainer: FrameLayout

    /**
     * Bound in onCreate from R.id.tabLayout; its menu is cleared there and refilled from one of
     * three menu resources.
     */
    lateinit var tabBar: BottomNavigationView

    @Inject
    lateinit var picassoWrapper: ImageLoader

    @Inject
    lateinit var themePersistence: ThemeSettings

    /**
     * Supplies isVersionSet, isHiddenTab, fifthTabVersion, locale and userName, which decide which
     * menu is inflated and how the fifth item is labelled and drawn.
     */
    @Inject
    lateinit var fifthTabPersistence: SettingsStore

    @Inject
    lateinit var eventAnalytics: EventAnalytics

    // Lifecycle Fun.
    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.debug()
        super.onCreate(savedInstanceState)

        tabBar = findViewById(R.id.tabLayout)
        tabBarContainer = findViewById(R.id.container)

        /**
         * Inflate tab bar menu
         * The fifth tab is only added when it is set and not hidden
         */
        tabBar.menu.clear()
        // determine the fifth tab label
        // determine the fifth tab's icon
        if (fifthTabPersistence.isVersionSet && !fifthTabPersistence.isHiddenTab) {
            // Versions above 1 use the v2 menu and style the item at index 4, while version 1 or
            // lower uses the other persisted menu and styles index 3. For example, version 2
            // selects tab_bar_with_persistence_v2 and item 4 gets locale as its title.
            if (fifthTabPersistence.fifthTabVersion > 1) {
                val tabIconUri = IconResolver.iconResourceFor(
                    "window", fifthTabPersistence.fifthTabVersion, -1
                )
                tabBar.inflateMenu(R.menu.tab_bar_with_persistence_v2)
                tabBar.menu.getItem(4).title = fifthTabPersistence.locale
                tabBar.menu.getItem(4).icon = androidx.core.content.res.ResourcesCompat.getDrawable(resources, tabIconUri, null)
            } else {
                // Unlike the v2 branch, this branch resolves the icon from userName and the
                // version, with 0 as the last argument.
                val tabIconUri =
                    IconResolver.iconResourceFor(fifthTabPersistence.userName, fifthTabPersistence.fifthTabVersion, 0)
                tabBar.inflateMenu(R.menu.tab_bar_with_persistence)
                tabBar.menu.getItem(3).title = fifthTabPersistence.locale
                tabBar.menu.getItem(3).icon = androidx.core.content.res.ResourcesCompat.getDrawable(resources, tabIconUri, null)
            }
        } else {
            // When no version is set, or when the tab is hidden, the plain menu is used and no
            // item is relabelled.
            tabBar.inflateMenu(R.menu.tab_bar)
        }

        // listen for menu item selection
        tabBar.setOnItemSelectedListener { item ->
            onTabSelected(this, item)
        }

        // set the first tab's icon from the theme image, falling back to ic_home
        val imageUrl = themePersistence.themeColor
        // A null themeColor skips loading entirely and uses ic_home straight away.
        if (imageUrl != null) {
            AppLogger.info { "picassoWrapper.load($imageUrl)" }
            // Resizes to 50 dp converted to pixels, only ever shrinking, center-crops, and
            // delivers the result to picassoCallback. If createRequest yields null, the elvis
            // branch sets ic_home instead.
            picassoWrapper
                .createRequest(imageUrl)
                ?.resize(ViewUtils.dpToPx(50), ViewUtils.dpToPx(50))
                ?.onlyScaleDown()
                ?.centerCrop()
                ?.into(picassoCallback)
                ?: run {
                    tabBar.menu.getItem(0).setIcon(R.drawable.ic_home)
                }
        } else {
            tabBar.menu.getItem(0).setIcon(R.drawable.ic_home)

        }

        // Runs after the menu is built, adding the subclass layout into tabBarContainer.
        inflateTabBar()

        // An intent with this extra set to true sends the user straight to the fifth tab once the
        // bar exists; a missing intent or extra leaves the screen as it is.
        if (intent?.getBooleanExtra("POPUP_MULTIPLE_FIFTH_TABS", false) == true) {
            AppLogger.info { "flag POPUP_MULTIPLE_FIFTH_TABS is set" }
            navigateToFifthTab()
        }
    }


    /**
     * Receives the activity explicitly as e. Re-tapping the checked tab in a TabBarActivity pops
     * the navigator back to the root fragment tag and returns true without navigating. In other
     * subclasses it runs handleBackPress and then still falls through to the tab's navigation
     * below.
     */
    private fun onTabSelected(e: BaseTabBarActivity, item: MenuItem): Boolean {
        AppLogger.info { "CLICK: Tab, item=${item.itemId}" }
        // if the selected tab is currently selected then we need to reset nav stack
        if (item.isChecked) {
            AppLogger.info { "${item} isChecked, tabBarMenuPosition=${e.tabBarMenuPosition}" }
            if (e is TabBarActivity) {
                e.navigator.popTo("NavigationRootFragmentTag", 0)
                return true
            } else {
                e.handleBackPress()
            }
        }
        // Each known item logs its analytics event before navigating; the schedule tab also tracks
        // Mixpanel's VIEW_SCHEDULE after starting the activity.
        when (item.itemId) {
            R.id.navigation_home -> {
                AppLogger.info { "R.id.navigation_home" }
                e.eventAnalytics.logEvent(AnalyticsEvent.HOME_TAB_BAR_TAPPED)
                e.navigateToTab(HomeActivity::class.java.name)
            }

            R.id.navigation_schedule -> {
                AppLogger.info { "R.id.navigation_schedule" }
                e.eventAnalytics.logEvent(AnalyticsEvent.SCHEDULE_TAB_BAR_TAPPED)
                e.navigateToTab(ScheduleActivity::class.java.name)
                e.mixpanelApiWrapper.trackEvent(MixpanelEvent.VIEW_SCHEDULE)
            }

            R.id.navigation_buy -> {
                AppLogger.info { "R.id.navigation_buy" }
                e.eventAnalytics.logEvent(AnalyticsEvent.BUY_TAB_BAR_TAPPED)
                e.navigateToTab(BuyActivity::class.java.name)
            }

            R.id.navigation_fifth_tab -> {
                AppLogger.info { "R.id.navigation_fifth_tab" }
                e.eventAnalytics.logEvent(AnalyticsEvent.FIFTH_TAB_BAR_TAPPED)
                e.navigateToFifthTab()
            }

            R.id.navigation_account -> {
                AppLogger.info { "R.id.navigation_account" }
                e.eventAnalytics.logEvent(AnalyticsEvent.ACCOUNT_TAB_BAR_TAPPED)
                e.navigateToTab(AccountActivity::class.java.name)
            }

            else -> {
                AppLogger.warn { "UNKNOWN CLICK! item.itemId=${item.itemId}" }
            }
        }
        // Returning false tells BottomNavigationView not to mark the tapped item as selected, so
        // the highlight stays where this activity's menu already had it.
        return false
    }

    /**
     *  For a fifth tab version above 1, show FifthTabBottomSheet; otherwise open FifthTabActivity.
     */
    private fun navigateToFifthTab() {
        AppLogger.debug()
        val currentActivityName = className
        // Uses the same version threshold as onCreate, so the bottom-sheet path goes with the v2
        // menu.
        if (fifthTabPersistence.fifthTabVersion > 1) {
            AppLogger.info { "showing multipleFifthTabFragment" }
            // Clears the stored active tab index before showing the sheet with the calling
            // activity's class name.
            SettingsStore.setActiveTabIndex(null)
            navigator.apply { replaceFragment(FifthTabBottomSheet(currentActivityName)) }
        } else {
            AppLogger.info { "using FifthTabActivity" }
            val extras = Bundle()
            // Passes the saved active index, or 0 when none is stored, along with the caller's
            // class name, so FifthTabActivity knows where it was opened from.
            extras.putInt(
                "ACTIVE_TAB_INTEGRATION_INDEX_KEY",
                SettingsStore.getActiveTabIndex() ?: 0
            )
            extras.putString("ACTIVE_TAB_FROM_ACTIITY", currentActivityName)
            navigateToTab(FifthTabActivity::class.java.name, extras)
        }
    }

    @SuppressLint("UnsafeImplicitIntentLaunch")
    fun navigateToTab(activityClassName: String, extras: Bundle? = null) {
        AppLogger.debug()
        // setClassName targets an activity in this app's package by name. REORDER_TO_FRONT brings
        // an existing instance of that activity forward instead of creating another, and
        // NO_ANIMATION skips the transition. Extras are attached only when given.
        val activityIntent = Intent().apply {
            setClassName(this@BaseTabBarActivity, activityClassName)
            flags = (Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    or Intent.FLAG_ACTIVITY_NO_ANIMATION)
            extras?.let { putExtras(it) }
        }
        AppLogger.info { "startActivity($activityIntent) GenericTabActivity" }
        startActivity(activityIntent)
        // TODO: Finish activity??
    }

    // Used to inflate the tab bar layout
    private fun inflateTabBar() {
        AppLogger.debug()
        // Inflates with no parent, so the root's XML layout attributes are not applied; addView
        // then gives it the container's default layout params.
        val view = layoutInflater.inflate(layoutResId, null)
        tabBarContainer.addView(view)
    }

    /**
     * Layout that inflateTabBar places into tabBarContainer.
     */
    abstract val layoutResId: Int

    // Position of this activity's tab in the tab bar
    abstract val tabBarMenuPosition: Int

    // Id of the view in layoutResId that holds this tab's screens
    abstract val menuResId: Int

    /**
     * Reports menuResId as the ToolbarScreen container id, which points at a view inside the
     * subclass layout.
     */
    override fun getContainerId(): Int = menuResId

    // Picasso callback fun.
    private val picassoCallback = object : Target {
        // The target is held in a field because Picasso keeps only weak references to targets; a
        // target held nowhere else could be collected before the image arrives.
        init {
            AppLogger.trace()
        }

        // Any failed load falls back to ic_home on the first tab.
        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
            AppLogger.debug()
            tabBar.menu.getItem(0).setIcon(R.drawable.ic_home)
        }

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
            AppLogger.debug()
        }

        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
            AppLogger.debug()
            // A null bitmap falls back to ic_home. Otherwise the bitmap is wrapped with this
            // activity's resources, so the drawable takes the screen density.
            if (null != bitmap) {
                tabBar.menu.getItem(0).setIcon(BitmapDrawable(resources, bitmap))
                    ?: run {
                        tabBar.menu.getItem(0).setIcon(R.drawable.ic_home)
                    }
            } else {
                tabBar.menu.getItem(0).setIcon(R.drawable.ic_home)
            }

        }
    }
}
