/*
 * Base fragment that styles a toolbar found in its own layout and installs it as the host
 * activity's action bar. onViewCreated binds the toolbar, title and two icon buttons, tints them
 * from the application's theme settings according to colorAttribute, sets the title from titleRes,
 * and configures the back button from showsBackButton. Subclass layouts are expected to contain
 * all four toolbar ids.
 */
package ui.base

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.logging.AppLogger
import app.theme.ColorVariant
import com.google.android.material.appbar.MaterialToolbar
import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.R
import com.caldano.gritty.ui.navigation.BaseNavigationActivity
import com.caldano.gritty.ui.util.marianaviews.MarianaTextView
import statusbar.StatusBarHelper

abstract class ToolbarFragment : Fragment() {

    private lateinit var toolbar: MaterialToolbar

    private lateinit var toolbarTitle: MarianaTextView
    private lateinit var primaryToolbarIcon: ImageButton
    private lateinit var secondaryToolbarIcon: ImageButton

    /**
     * Int.MIN_VALUE is a sentinel for no title; subclasses override it with a string resource id
     * to have the title set in onViewCreated.
     */
    open val titleRes: Int = Int.MIN_VALUE

    /**
     * Selects which theme values tint the toolbar and which color the status bar receives.
     */
    open val colorAttribute: ColorVariant = ColorVariant.PRIMARY

    abstract fun showsBackButton(): Boolean

    /**
     * Resolved on first use in onViewCreated; the cast throws unless the application context is a
     * GrittyApplication.
     */
    private val themePersistence by lazy {
        (requireContext().applicationContext as GrittyApplication).themePersistence
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.logDebug()
        super.onViewCreated(view, savedInstanceState)
        toolbar = view.findViewById(R.id.toolbar_with_back)
        toolbarTitle = view.findViewById(R.id.toolbar_title)
        primaryToolbarIcon = view.findViewById(R.id.toolbar_primary_icon)
        secondaryToolbarIcon = view.findViewById(R.id.toolbar_secondary_icon)

        // Status bar coloring and action-bar setup are skipped when the host is not a
        // BaseNavigationActivity, while the views are still tinted.
        val navigationActivity = requireActivity() as? BaseNavigationActivity
        navigationActivity?.let { StatusBarHelper.applyStatusBarColor(it, colorAttribute) }

        val upArrow = ContextCompat.getDrawable(requireContext(), R.drawable.abc_ic_ab_back_material)
        when (colorAttribute) {
            ColorVariant.PRIMARY -> {
                AppLogger.logDebug { "MarianaColorAttribute.PRIMARY" }
                toolbarTitle.setColorStyleColor(ColorVariant.PRIMARY)
                toolbar.setBackgroundColor(themePersistence.textSize)

                primaryToolbarIcon.setColorFilter(themePersistence.themeId)
                secondaryToolbarIcon.setColorFilter(themePersistence.themeId)

                upArrow?.let {
                    DrawableCompat.setTint(upArrow, themePersistence.themeId)
                    toolbar.navigationIcon = upArrow
                }
            }

            ColorVariant.SECONDARY -> {
                AppLogger.logDebug { "MarianaColorAttribute.SECONDARY" }
                toolbarTitle.setColorStyleColor(ColorVariant.SECONDARY)
                toolbar.setBackgroundColor(themePersistence.logoResId) // background

                primaryToolbarIcon.setColorFilter(themePersistence.paddingSize)
                secondaryToolbarIcon.setColorFilter(themePersistence.paddingSize)

                upArrow?.let {
                    DrawableCompat.setTint(upArrow, themePersistence.paddingSize)
                    toolbar.navigationIcon = upArrow
                }
            }
        }

        if (titleRes != Int.MIN_VALUE) {
            toolbarTitle.text = getString(titleRes)
        }

        // Both back-button display and enablement follow showsBackButton; the built-in title is
        // hidden because toolbarTitle shows it.
        navigationActivity?.setSupportActionBar(toolbar)
        navigationActivity?.supportActionBar?.setDisplayHomeAsUpEnabled(showsBackButton())
        navigationActivity?.supportActionBar?.setHomeButtonEnabled(showsBackButton())
        navigationActivity?.supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    fun setToolbarTitle(title: String) {
        AppLogger.logDebug()
        // Deferred until the fragment is STARTED, which follows onViewCreated in the normal
        // lifecycle, so toolbarTitle is bound when the text is set.
        lifecycleScope.launchWhenStarted {
            toolbarTitle.text = title
        }
    }
}
