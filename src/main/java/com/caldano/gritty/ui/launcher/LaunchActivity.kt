/*
 * Runs the launch screen. On creation it checks whether this install counts as a new user for
 * force logout, loads the theme, tenant configuration and mandatory app version at the same time,
 * gives the user a UUID once, and handles a notification tap carried in the launch intent. A
 * successful theme load shows the tenant's dark logo and plays a short slide-and-fade animation,
 * and the end of that animation asks to navigate. That request waits in navigationPending until
 * all three loads finish without error; then the activity opens either the mandatory-version
 * screen or the home screen and calls finishAffinity. Any load error calls showContent, which
 * shows the retry layout and sets loadFailed, so navigation stays blocked until a retry runs
 * loadAppData again.
 */
package com.caldano.gritty.ui.launcher

import android.animation.ValueAnimator
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.R
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.persistence.SettingsHolder
import com.caldano.gritty.persistence.SettingsStore
import com.caldano.gritty.repository.AppConfigRepository
import com.caldano.gritty.repository.TenantConfigRepository
import com.caldano.gritty.repository.models.MandatoryAppVersion
import com.caldano.gritty.repository.models.MobileAppTab as MobileApps
import com.caldano.gritty.repository.models.TenantConfig
import com.caldano.gritty.repository.models.Theme
import com.caldano.gritty.repository.models.shouldShowMandatoryAppVersion
import com.caldano.gritty.room.AppDatabase
import com.caldano.gritty.ui.navigation.HomeActivity
import com.caldano.gritty.workmanager.ClassNotificationWorker
import com.caldano.gritty.workmanager.FeatureFlagWorker
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import databinding.LaunchBinding
import app.analytics.DispatcherPair
import app.analytics.EditorOperation
import app.analytics.ImageLoader
import app.analytics.KeyValueLog
import app.analytics.MixpanelTracker
import app.analytics.PreferencesProvider
import app.analytics.SharedPreferenceLog
import app.analytics.putPreference
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import app.logging.AppLogger
import reminders.NotificationScheduler
import app.ui.toolbar.ToolbarScreen
import app.activityevents.MaintenanceBannerHelper
import app.activityevents.ViewUtils
import java.util.UUID

class LaunchActivity : AppCompatActivity(), ToolbarScreen {

    init {
        AppLogger.info()
    }

    @Inject
    lateinit var tenantRepository: AppConfigRepository

    @Inject
    lateinit var dispatcher: DispatcherPair
    @Inject
    lateinit var picassoWrapper: ImageLoader
    @Inject
    lateinit var marianaSettings: SettingsHolder
    @Inject
    lateinit var preferenceHelper: PreferencesProvider
    @Inject
    lateinit var mixpanelAPIWrapper: MixpanelTracker
    @Inject
    lateinit var roomDatabase: AppDatabase
    @Inject
    lateinit var fifthTabPersistence: SettingsStore
    @Inject
    lateinit var sharedPrefsRepository: TenantConfigRepository

    /**
     * Nullable so onDestroy can drop the views; the callbacks below dereference it with !!, so
     * anything that may run after onDestroy must check it first or be cancelled there.
     */
    private var binding: LaunchBinding? = null
    /**
     * Set only to true, and only by loadMandatoryAppVersion; nothing here sets it back to false,
     * so a later retry keeps an earlier true result.
     */
    private var mandatoryVersionRequired = false
    /**
     * Becomes true only after all three loads are joined and none of them called showContent;
     * until then navigateToNextScreen just records a pending request.
     */
    private var appDataLoaded = false
    /**
     * Set when something asks to navigate before appDataLoaded is true; loadAppData reads it once
     * the loads finish. loadAppData does not reset it, so after a failed attempt it stays set for
     * the retry.
     */
    private var navigationPending = false
    /**
     * Set by showContent on any load error and cleared by loadAppData at the start of each
     * attempt, so it reflects only the current attempt.
     */
    private var loadFailed = false
    /**
     * Kept so onDestroy can cancel the logo animation; otherwise its update listener could run
     * after binding is set to null.
     */
    private var logoAnimator: ValueAnimator? = null

    /**
     * Receives the dark logo bitmap from loadThemeConfig's image request. It is held in a field so
     * the target stays reachable while the load is running. Every path through it, whether the
     * load fails, the bitmap is null, or the animation ends, ends in navigateToNextScreen.
     */
    private val picassoTarget = object : Target {

        init {
            AppLogger.info()
        }

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
            // DO NOTHING
        }

        // If the logo fails to load, launch still goes on; only the logo is skipped.
        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
            AppLogger.error {
                "errorDrawable=${errorDrawable}, ex=${e}"
            }
            navigateToNextScreen()
        }

        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
            AppLogger.debug {
                "bitmap=${bitmap}, from=${from}"
            }
            // The bitmap can arrive after onDestroy has cleared binding; in that case nothing is
            // drawn and no navigation is requested.
            if (binding == null) return
            if (bitmap != null) {
                val drawable = BitmapDrawable(resources, bitmap)
                binding!!.imageLogo.setImageDrawable(drawable)

                // Moves the logo guideline from 52% to 50% of the layout over 250 ms while fading
                // the logo in, so the logo rises slightly as it appears.
                val valueAnimator = ValueAnimator.ofFloat(0.52f, 0.5f)
                valueAnimator.duration = 250
                valueAnimator.interpolator = AccelerateDecelerateInterpolator()
                valueAnimator.addUpdateListener { updatedValue ->
                    AppLogger.verbose {
                        "valueAnimator updatedValue=${updatedValue}"
                    }
                    val params: ConstraintLayout.LayoutParams = binding!!.logoAnchor.layoutParams as ConstraintLayout.LayoutParams
                    params.guidePercent = updatedValue.animatedValue as Float
                    // Maps the animated value to an alpha from 0 to 1. At 0.52 it gives 0 / -0.02
                    // = 0, at 0.51 it gives -0.01 / -0.02 = 0.5, and at 0.5 it gives 1.
                    binding!!.imageLogo.alpha = (updatedValue.animatedValue as Float - 0.52f) / -0.02f
                    binding!!.logoAnchor.layoutParams = params
                    // Navigation is asked for when the animated value equals the end value 0.5. If
                    // the other loads are still running, navigateToNextScreen only marks the
                    // request as pending.
                    if (updatedValue.animatedValue as Float == 0.5F) {
                        navigateToNextScreen()
                    }
                }

                logoAnimator = valueAnimator
                valueAnimator.start()
            } else {
                navigateToNextScreen()
            }
        }

    }

    /**
     * Gives the stored user settings a random UUID the first time it finds the value empty; after
     * that the stored value is kept. The work runs on the IO dispatcher inside lifecycleScope, so
     * it is dropped if the activity is destroyed first.
     */
    private fun ensureUserUuid() {
        AppLogger.debug()
        lifecycleScope.launchWhenCreated {
            withContext(Dispatchers.IO) {
                // it's a 1-time process
                val currentUserSettings = marianaSettings.userSettings
                val previousUuid = currentUserSettings.uuid
                if (previousUuid.isEmpty()) {
                    val newUuid = UUID.randomUUID().toString()
                    AppLogger.verbose {
                        "Updating UserSettings UUID: previous->${previousUuid}, new-> ${newUuid}"
                    }
                    marianaSettings.userSettings.uuid = newUuid
                }
            }
        }
    }

    /**
     * A null or empty tab list clears the stored tab items; a non-empty list is stored as pending
     * items for later use.
     */
    private fun handleMobileAppTabs(mobileAppTabs: List<MobileApps>?) {
        AppLogger.debug()
        if (mobileAppTabs.isNullOrEmpty()) {
            AppLogger.verbose {
                "mobileAppTabs are empty!"
            }
            fifthTabPersistence.clear()
        } else {
            AppLogger.verbose {
                "mobileAppTabs=${mobileAppTabs}"
            }
            fifthTabPersistence.setPendingItems(mobileAppTabs)
        }
    }

    /**
     * Copies every field of the fetched tenant config into the config SharedPreferences under the
     * key constants from TenantConfigRepository. It is called on the IO dispatcher from
     * loadTenantConfig, after the old maintenance banner start time has been compared with the new
     * one.
     */
    private fun saveTenantConfig(config: TenantConfig) {
        AppLogger.debug {
            "config=${config}"
        }
        val preferences = preferenceHelper.openPreferences(preferenceHelper.configPrefsName)
        preferences.putPreference(TenantConfigRepository.schemaNameKey, config.schemaName)
        preferences.putPreference(TenantConfigRepository.brandNameKey, config.brandName)
        preferences.putPreference(TenantConfigRepository.brandUrlKey, config.brandUrl)
        preferences.putPreference(
            TenantConfigRepository.deferredOrdersTimeOffsetKey,
            config.deferredOrdersTimeOffset
        )
        preferences.putPreference(TenantConfigRepository.termsOfServiceKey, config.termsOfService)
        preferences.putPreference(TenantConfigRepository.privacyPolicyKey, config.privacyPolicy)
        preferences.putPreference(
            TenantConfigRepository.californiaPrivacyPolicyKey,
            config.californiaPrivacyPolicy
        )
        preferences.putPreference(
            TenantConfigRepository.isNewsLetterSubscriptionEnabledKey,
            config.isNewsLetterSubscriptionEnabled
        )
        preferences.putPreference(
            TenantConfigRepository.isResearchOptInEnabledKey,
            config.isResearchOptInEnabled
        )
        preferences.putPreference(
            TenantConfigRepository.isSmsOptInEnabledKey,
            config.isSmsOptInEnabled
        )
        preferences.putPreference(
            TenantConfigRepository.isGuestEmailRequiredKey,
            config.isGuestEmailRequired
        )
        preferences.putPreference(
            TenantConfigRepository.limitAccountBalanceByLocationKey,
            config.limitAccountBalanceByLocation
        )
        preferences.putPreference(TenantConfigRepository.arePronounsEnabledKey, config.arePronounsEnabled)
        preferences.putPreference(TenantConfigRepository.isCustomClientAuthEnabledKey, config.isCustomClientAuthEnabled)
        preferences.putPreference(TenantConfigRepository.isMobileCheckInReminderEnabledKey, config.isMobileCheckInReminderEnabled)
        preferences.putPreference(
            com.caldano.gritty.repository.TenantConfigRepository.maintenanceBannerEnabledKey,
            config.maintenanceWindowBannerEnabled
        )
        preferences.putPreference(
            com.caldano.gritty.repository.TenantConfigRepository.maintenanceBannerStartDateTimeKey,
            config.maintenanceWindowBannerStartDateTime
        )
        preferences.putPreference(
            com.caldano.gritty.repository.TenantConfigRepository.maintenanceBannerEndDateTimeKey,
            config.maintenanceWindowBannerEndDateTime
        )
        preferences.putPreference(
            com.caldano.gritty.repository.TenantConfigRepository.isMobileCSATEnabledKey,
            config.isMobileCSATEnabled
        )
        // When the email opt-in copy is null, the key is removed rather than written, so readers
        // see no value instead of an old one. The same rule applies to the SMS copy below.
        if (config.emailMarketingOptInCopy == null) {
            preferences.edit().remove(TenantConfigRepository.emailMarketingOptInCopyKey).commit()
        } else {
            preferences.putPreference(
                TenantConfigRepository.emailMarketingOptInCopyKey,
                config.emailMarketingOptInCopy
            )
        }
        if (config.smsMarketingOptInCopy == null) {
            preferences.edit().remove(TenantConfigRepository.smsMarketingOptInCopyKey).commit()
        } else {
            preferences.putPreference(
                TenantConfigRepository.smsMarketingOptInCopyKey,
                config.smsMarketingOptInCopy
            )
        }

        preferences.putPreference(
            TenantConfigRepository.customClientAuthLogoutUrlKey,
            config.customClientAuthLogoutUrl
        )
        preferences.putPreference(
            TenantConfigRepository.customClientCreateAccountUrlKey,
            config.customClientCreateAccountUrl
        )
    }

    /**
     * Runs in onCreate before loadAppData's coroutine can save a brand name or URL. If the order
     * were reversed, a first launch would look like an existing user and the force logout flag
     * would not be set here.
     */
    private fun checkForceLogout() {
        AppLogger.debug { "FORCE-LOGOUT: checking.." }

        val preferences = preferenceHelper.openPreferences(preferenceHelper.configPrefsName)

        if (isNewUser(preferences)) {
            AppLogger.verbose {
                "FORCE-LOGOUT: this is a new user that is logging in for the first time now."
            }

            // The operation is fixed to COMMIT, so the when below always takes the synchronous
            // commit branch and the flag is on disk before loading begins.
            val operation = EditorOperation.COMMIT
            AppLogger.debug { SharedPreferenceLog(operation)() }
            val editor = preferences.edit()
            AppLogger.verbose {
                "FORCE-LOGOUT: set IS_FORCE_LOGOUT_DONE flag to 'true'"
            }
            editor.putBoolean(TenantConfigRepository.isForceLogoutDoneKey, true)
            when (operation) {
                EditorOperation.APPLY -> editor.apply()
                EditorOperation.COMMIT -> editor.commit()
            }
        } else {
            AppLogger.verbose {
                "FORCE-LOGOUT: this is an existing user."
            }
        }
    }

    /**
     * Reads the brand name, brand URL and force logout flag from the config preferences and logs
     * each one with its key.
     */
    private fun isNewUser(configPrefs: SharedPreferences): Boolean {
        AppLogger.debug()

        val brandNameKey =
            "${TenantConfigRepository.brandNameKey}"
        val brandName = configPrefs.getString(brandNameKey, null)
        AppLogger.debug { KeyValueLog(brandNameKey, brandName)() }

        val brandUrlKey =
            "${TenantConfigRepository.brandUrlKey}"
        val brandUrl = configPrefs.getString(brandUrlKey, null)
        AppLogger.debug { KeyValueLog(brandUrlKey, brandUrl)() }

        val isForceLogoutDoneKey =
            "${TenantConfigRepository.isForceLogoutDoneKey}"
        val isForceLogoutDone = configPrefs.getBoolean(isForceLogoutDoneKey, false)
        AppLogger.debug { KeyValueLog(isForceLogoutDoneKey, isForceLogoutDone)() }

        // Counts as a new user only when no brand name and no brand URL have been saved, treating
        // null as empty, and the flag is not yet set. For example, a fresh install with all three
        // unset gives true, and once checkForceLogout has stored the flag every later launch gives
        // false.
        return (
                brandName.orEmpty().isEmpty() &&
                        brandUrl.orEmpty().isEmpty() &&
                        !isForceLogoutDone
                )
    }

    /**
     * Can be called several times by the theme path. Each call before appDataLoaded is true only
     * sets navigationPending; the first call after that starts the next screen.
     */
    private fun navigateToNextScreen() {
        AppLogger.debug()
        // Finishing ends lifecycleScope and with it the loads and the workers' enqueue, so the
        // next screen waits until loadAppData's three loads are done.
        if (!appDataLoaded) {
            navigationPending = true
            return
        }
        // The flag is read when navigation happens, after the mandatory-version load.
        if (mandatoryVersionRequired) {
            // Launch MandatoryAppVersionActivity
            val intent = Intent(this, MandatoryAppVersionActivity::class.java)
            startActivity(intent)
        } else {
            // Launch HomeActivity
            val intent = Intent(this, HomeActivity::class.java)
            startActivity(intent)
        }
        // finishAffinity removes this launch screen from the task, so Back from the started screen
        // does not return here.
        finishAffinity()
    }

    /**
     * Used by onCreate and by the retry button. It resets the per-attempt flags before starting
     * the loads.
     */
    private fun loadAppData() {
        AppLogger.debug()
        appDataLoaded = false
        loadFailed = false
        // launchWhenResumed pauses this block while the activity is not resumed, so the loads and
        // the final navigation only move forward while the screen is in the foreground.
        lifecycleScope.launchWhenResumed {

            val themeJob = launch {
                loadThemeConfig()
            }
            val tenantJob = launch {
                loadTenantConfig()
            }
            val mandatoryJob = launch {
                loadMandatoryAppVersion()
            }

            // All three loads are joined before the result is checked. The theme load usually asks
            // to navigate first, and that request waits here until the tenant and
            // mandatory-version loads are done.
            themeJob.join()
            tenantJob.join()
            mandatoryJob.join()
            // Workers are enqueued after every attempt, including failed ones and retries, because
            // this call comes before the loadFailed check.
            startBackgroundWorkers()
            // On failure appDataLoaded stays false and the pending request is kept, so a later
            // successful retry can act on it.
            if (loadFailed) return@launchWhenResumed
            appDataLoaded = true
            // Navigation happens here only if something has already asked for it; otherwise the
            // theme path's later call to navigateToNextScreen finds appDataLoaded true and
            // navigates directly.
            if (navigationPending) navigateToNextScreen()
        }
    }

    /**
     * Collects the tenant config flow on the IO dispatcher and handles each state on the main
     * dispatcher. Loading shows the progress bar, Success saves the config, and an Error state or
     * an exception from the flow shows the error layout.
     */
    private suspend fun loadTenantConfig() {
        AppLogger.debug()

        withContext(dispatcher.getIoDispatcher()) {
            tenantRepository.fetchTenantConfig()
                .catch { e ->
                    AppLogger.error { "ex=${e}" }
                    withContext(Dispatchers.Main) {
                        showContent()
                    }
                }
                .collect { state ->
                    withContext(dispatcher.getMainDispatcher()) {
                        when (state) {
                            is ApiState.Loading -> {
                                AppLogger.verbose { "ApiState.Loading" }
                                binding!!.progressBar.visibility = View.VISIBLE
                            }
                            is ApiState.Success -> {
                                AppLogger.verbose { "ApiState.Success:" }
                                withContext(dispatcher.getIoDispatcher()) {
                                    val config = state.model as TenantConfig
                                    /**
                                     * First check whether we should clear maintenance
                                     * banner flags or not, before tenantConfig is saved
                                     */
                                    val curConfig = sharedPrefsRepository.getTenantConfig()
                                    // Compares the saved config with the new one before it is
                                    // overwritten. If the maintenance banner start time has
                                    // changed, the stored banner flags are cleared so the new
                                    // window is treated afresh. Doing this after saveTenantConfig
                                    // would always find the two values equal.
                                    if (
                                        curConfig.maintenanceWindowBannerStartDateTime !=
                                        config.maintenanceWindowBannerStartDateTime
                                    ) {
                                        val preferences = preferenceHelper.openPreferences(
                                            preferenceHelper.configPrefsName
                                        )
                                        MaintenanceBannerHelper.clearBannerFlags(preferences)
                                    }
                                    // Now save the data
                                    saveTenantConfig(config)
                                    // The tab list is handled only on success, so a failed fetch
                                    // leaves the stored tab items as they were.
                                    handleMobileAppTabs(config.mobileAppTabs)
                                }
                            }
                            is ApiState.Error -> {
                                AppLogger.verbose { "ApiState.Error" }
                                showContent()
                            }
                        }
                    }
                }
        }
    }


    /**
     * Collects the theme flow. Success hides the error and progress views and shows the logo,
     * Error shows the error layout, and Loading shows the progress bar.
     */
    private suspend fun loadThemeConfig() {
        AppLogger.debug()

        withContext(dispatcher.getIoDispatcher()) {
            tenantRepository.fetchTheme().collect { themeSyncState ->
                withContext(dispatcher.getMainDispatcher()) {
                    when (themeSyncState) {
                        is ApiState.Success<*> -> {
                            AppLogger.verbose {
                                "themeSyncState ApiState.Success = -> ${themeSyncState.model}"
                            }
                            binding!!.errorLayout.visibility = View.GONE
                            binding!!.errorMessage.visibility = View.GONE
                            binding!!.progressBar.visibility = View.GONE
                            binding!!.imageLogo.visibility = View.VISIBLE
                            val darkLogo = (themeSyncState.model as Theme).darkLogo
                            if (darkLogo != null) {
                                AppLogger.verbose {
                                    "picassoWrapper.load(${darkLogo})"
                                }
                                // The logo is resized to 260 by 160 dp and center-cropped, with no
                                // fade, because the target runs its own fade. If no request can be
                                // created, the Elvis operator goes straight to navigation, and a
                                // theme with no dark logo does the same in the else branch.
                                picassoWrapper.createRequest(darkLogo)
                                    ?.resize(ViewUtils.dpToPx(260), ViewUtils.dpToPx(160))
                                    ?.centerCrop()
                                    ?.noFade()
                                    ?.into(picassoTarget)
                                    ?: navigateToNextScreen()
                            } else {
                                navigateToNextScreen()
                            }
                        }
                        is ApiState.Error -> {
                            AppLogger.verbose { "themeSyncState ApiState.Error" }
                            showContent()
                        }
                        is ApiState.Loading -> {
                            AppLogger.verbose { "themeSyncState ApiState.Loading" }
                            binding!!.progressBar.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches the mandatory app version and compares it with the version string "1.40.3" passed
     * below. A positive result sets mandatoryVersionRequired, which navigateToNextScreen reads
     * when it chooses the next screen.
     */
    private suspend fun loadMandatoryAppVersion() {
        AppLogger.debug()

        withContext(dispatcher.getIoDispatcher()) {
            tenantRepository.fetchMandatoryAppVersion().collect { mandatoryVersionState ->
                withContext(dispatcher.getMainDispatcher()) {
                    when (mandatoryVersionState) {
                        is ApiState.Success<*> -> {
                            AppLogger.verbose {
                                "ApiState.Success -> MandatoryAppVersion:${mandatoryVersionState.model}, " +
                                        "CurrentAppVersion=1.40.3"
                            }
                            val shouldShowDialog = (mandatoryVersionState.model as MandatoryAppVersion).shouldShowMandatoryAppVersion(
                                "1.40.3"
                            )
                            if (shouldShowDialog) {
                                AppLogger.verbose {
                                    "mandatory app version"
                                }
                                // Only a true result is written, so a later false result cannot
                                // clear an earlier true one.
                                mandatoryVersionRequired = shouldShowDialog
                            }
                        }
                        is ApiState.Error -> {
                            AppLogger.verbose {
                                "ApiState.Error"
                            }
                            showContent()
                        }
                        is ApiState.Loading -> {
                            AppLogger.verbose {
                                "ApiState.Loading"
                            }
                            binding!!.progressBar.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    /**
     * Despite its name, this shows the error state: it hides the progress bar and logo and shows
     * the error message and retry layout. Setting loadFailed here is what stops loadAppData from
     * marking the data loaded.
     */
    private fun showContent() {
        AppLogger.debug()
        loadFailed = true
        binding!!.progressBar.visibility = View.GONE
        binding!!.imageLogo.visibility = View.GONE
        binding!!.errorMessage.visibility = View.VISIBLE
        binding!!.errorLayout.visibility = View.VISIBLE
    }

    /**
     * Listeners
     */

    private fun onRetryClicked(view: View?) {
        AppLogger.verbose {
            "CLICK: buttonRetry perform network operations"
        }
        loadAppData()
    }

    /**
     * Work Manager
     */

    private fun startBackgroundWorkers() {
        AppLogger.debug {
            "use WorkManager to load Feature Flags and Class Notifications in the background"
        }
        // Enqueuing runs on a new plain thread so the WorkManager calls stay off the coroutine
        // that follows.
        Thread { enqueueWorkers() }.start()
    }

    private fun enqueueWorkers() {
        /*Feature Flags Worker*/
        AppLogger.verbose {
            "Launch FeatureFlagWorker to load the Feature Flags!"
        }
        val oneTimeWorkRequest = OneTimeWorkRequestBuilder<FeatureFlagWorker>().build()
        // Both requests use the application context, so enqueuing does not depend on this
        // activity, which may have already finished.
        WorkManager.getInstance(GrittyApplication.appContext).enqueue(oneTimeWorkRequest)

        /*Class Notification Worker*/
        AppLogger.verbose {
            "Launch ClassNotificationWorker to sync the Class Notifications!"
        }
        val classNotOneTimeWorkRequest = OneTimeWorkRequestBuilder<ClassNotificationWorker>().build()
        WorkManager.getInstance(GrittyApplication.appContext).enqueue(classNotOneTimeWorkRequest)
    }

    /**
     * Activity
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.debug()

        super.onCreate(savedInstanceState)

        binding = LaunchBinding.inflate(layoutInflater)
        val rootView = binding!!.root
        setContentView(rootView)

        binding!!.buttonRetry.setOnClickListener { view ->
            onRetryClicked(view)
        }

        // Must come before loadAppData; see checkForceLogout for the reason.
        checkForceLogout()
        loadAppData()
        ensureUserUuid()
        // The launch intent goes through the same handler used for later intents, so a
        // notification tap that started the app is handled as well.
        onNewIntent(intent)
    }

    override fun onDestroy() {
        AppLogger.debug()
        super.onDestroy()
        // The animator is cancelled before binding is cleared, so its update listener cannot run
        // against a null binding.
        logoAnimator?.cancel()
        binding = null
    }

    override fun onNewIntent(intent: Intent) {
        AppLogger.debug()

        super.onNewIntent(intent)
        val bundle = intent.extras
        if (bundle != null) {
            // Only extras whose NOTIFICATION value is exactly onPress count as a notification tap;
            // a missing value falls back to UNDEFINED and is ignored.
            val notificationFlag = bundle.getString(
                "NOTIFICATION", "UNDEFINED"
            )
            if (notificationFlag == "onPress") {
                // A missing reservation id becomes "0", and a missing location falls back to the
                // default_location string resource. The scheduler gets the database, settings and
                // tracker so it can act on the tap.
                val reservationId = bundle.getString("RESERVATION_ID", "0")
                val defaultLocation = resources.getString(R.string.default_location)
                val reservationLocation = bundle.getString("RESERVATION_LOCATION", defaultLocation)
                AppLogger.verbose {
                    "CLICK: on notification. the notification reservationId=$reservationId"
                }
                NotificationScheduler.onNotificationPressed(
                    reservationId,
                    reservationLocation!!,
                    roomDatabase,
                    marianaSettings,
                    mixpanelAPIWrapper
                )
            }
        }
    }
}
