/*
 * Hosts the achievements screen and forwards activity-level events to its `AchievementsFragment`.
 * On first creation it pushes a new fragment; after a restore it re-binds `permissionsFragment` to
 * the restored instance, so later calls reach the attached fragment. Permission results matching
 * the fragment's request code show a granted or denied snackbar, and on a grant also call
 * `captureAndShare`. Every window focus change refreshes the card layout and hides the share
 * button.
 */
package com.caldano.gritty.ui.navigation

import android.content.pm.PackageManager
import android.os.Bundle
import app.account.AchievementsFragment
import com.caldano.gritty.R
import app.logging.AppLogger
import ui.base.ActivityBackHandler
import javax.inject.Inject

class ClassesCompletedActivity : NavigationBaseActivity() {
    init {
        AppLogger.trace()
    }
    companion object

    @Inject
    lateinit var navigator: Navigator

    override fun getContainerId(): Int = R.id.classes_completed_container

    @Inject
    lateinit var backHandler: ActivityBackHandler

    /**
     * Created eagerly; on restore it is swapped for the restored instance in `onCreate`.
     */
    private var permissionsFragment = AchievementsFragment()

    /**
     * Back presses from this override and from `handleBackPress` both go to `backHandler`.
     */
    override fun onBackPressed() {
        AppLogger.info()
        backHandler.handleBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.info()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permissions)
        if (savedInstanceState == null) {
            AppLogger.debug { "navigator.push(ClassesCompletedFragment())" }
            navigator.push(permissionsFragment)
        } else {
            // If no restored `AchievementsFragment` is found, the eager instance stays, even
            // though it was never pushed.
            supportFragmentManager.fragments.filterIsInstance<AchievementsFragment>().firstOrNull()
                ?.let { permissionsFragment = it }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        AppLogger.info { "requestCode=$requestCode, permissions=$permissions, grantResults=$grantResults" }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for other request codes pass only through `super`.
        if (requestCode == permissionsFragment.permissionRequestCode) {
            // Only the first result is checked, and an empty array counts as denied. For example,
            // `[GRANTED, DENIED]` is treated as granted, while an empty array shows the denied
            // message.
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                AppLogger.debug { "permission denied." }
                val permissionDeniedMsg = resources.getString(R.string.default_permission_denied)
                permissionsFragment.showSnackbar(permissionDeniedMsg)
            } else {
                AppLogger.debug { "permission granted." }
                val permissionGrantedMsg = resources.getString(R.string.default_permission_granted)
                permissionsFragment.showSnackbar(permissionGrantedMsg)
                // Runs after the granted snackbar, and only when the permission was granted.
                permissionsFragment.captureAndShare()
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        AppLogger.info()
        super.onWindowFocusChanged(hasFocus)
        // Runs whether focus was gained or lost, so both calls repeat on every focus change.
        permissionsFragment.updateCardLayout()
        permissionsFragment.hideShareButton()
    }

    override fun handleBackPress(): Boolean {
        AppLogger.info()
        return backHandler.handleBack()
    }
}
