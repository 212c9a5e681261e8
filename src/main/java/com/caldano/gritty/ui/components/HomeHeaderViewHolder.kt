/*
 * Binds a home header component to its row view by loading a square profile image from the URL
 * given by themePersistence.getThemeFont, applying one color to two background views, and filling
 * the greeting, passes and completed-class texts. It also sets click handlers that log analytics
 * and then navigate to the account or classes-completed screen. Each view is looked up on first
 * use through a lazy find helper and kept for later binds of the same holder. onBindItem casts the
 * generic items and hands off to bindHomeHeader, which never reads previousItem and resets the
 * click listeners on every bind so a reused holder keeps nothing from an earlier item.
 */
package com.caldano.gritty.ui.components

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.activityevents.ViewUtils
import app.analytics.ImageLoader
import app.analytics.MixpanelTracker
import app.analytics.AnalyticsEvent
import app.analytics.EventAnalytics
import app.analytics.MixpanelEvent
import app.feedback.holders.BindingViewHolder
import app.feedback.holders.Component
import app.logging.AppLogger
import com.caldano.gritty.R
import com.caldano.gritty.persistence.ThemePersistence
import com.caldano.gritty.ui.components.HomeHeaderComponent.Companion.PassesState
import com.caldano.gritty.ui.navigation.AccountActivity
import com.caldano.gritty.ui.navigation.ClassesCompletedActivity
import com.caldano.gritty.ui.navigation.Navigator

class HomeHeaderViewHolder(
    view: View,
    private val navigator: Navigator,
    private val eventAnalytics: EventAnalytics,
    private val themePersistence: ThemePersistence,
    private val picassoWrapper: ImageLoader,
    private val mixpanelApiWrapper: MixpanelTracker
) : BindingViewHolder<Component>(view) {
    companion object {
        /**
         * Converted with ViewUtils.dpToPx and used for both width and height, so the loaded image
         * is resized to a 70 dp square.
         */
        private const val PROFILE_IMAGE_SIZE_DP = 70
    }

    init {
        AppLogger.logCreated()
    }

    /**
     * Each lazy delegate runs its findViewById once, on the first bind that touches it, and reuses
     * the result after that.
     */
    private val backgroundView by lazy { findBackgroundView(view) }
    private val frameContainer by lazy { findFrameContainer(view) }
    private val passesTitle by lazy { findPassesTitle(view) }
    private val passesSubtitle by lazy { findPassesSubtitle(view) }
    private val greetingText by lazy { findGreetingText(view) }
    private val completedClassesCount by lazy { findCompletedClassesCount(view) }
    private val passesActionText by lazy { findPassesActionText(view) }
    private val classesContainer by lazy { findClassesContainer(view) }
    private val passesContainer by lazy { findPassesContainer(view) }
    private val profileImage by lazy { findProfileImage(view) }
    private val classesCompletedLabel by lazy { findClassesCompletedLabel(view) }
    private val resources by lazy { findResources(view) }

    /**
     * An item of any other Component type makes the cast throw ClassCastException, while a null
     * previousItem stays null through the nullable cast.
     */
    override fun onBindItem(previousItem: Component?, currentItem: Component) =
        bindHomeHeader(previousItem as HomeHeaderComponent?, currentItem as HomeHeaderComponent)

    fun bindHomeHeader(
        previousItem: HomeHeaderComponent?,
        currentItem: HomeHeaderComponent
    ) {
        AppLogger.logCall()

        // A null or blank value hides the image entirely; otherwise the image is shown and a load
        // is started.
        if (!themePersistence.getThemeFont().isNullOrBlank()) {
            AppLogger.v { buildLoadImageLogMessage() }
            profileImage.visibility = View.VISIBLE
            // The calls are chained with ?. so that if createRequest returns null, nothing loads
            // and the view stays visible but empty.
            picassoWrapper
                .createRequest(themePersistence.getThemeFont()!!)
                ?.resize(
                    ViewUtils.dpToPx(PROFILE_IMAGE_SIZE_DP),
                    ViewUtils.dpToPx(PROFILE_IMAGE_SIZE_DP)
                )
                ?.onlyScaleDown()
                ?.centerCrop()
                ?.into(profileImage)
        } else {
            profileImage.visibility = View.GONE
        }

        // Both views are given the same value, so the banner and the frame always match.
        backgroundView.setBackgroundColor(themePersistence.getTextSize())
        frameContainer.setBackgroundColor(themePersistence.getTextSize())
        // A null or empty userName becomes "", so the greeting is still formatted, just with no
        // name in it.
        val userName: String = if (currentItem.userName?.isNotEmpty() == true) {
            currentItem.userName.toString()
        } else {
            ""
        }

        passesTitle.text = currentItem.passesState.caption
        passesSubtitle.text = currentItem.passesState.message

        // A name of 8 or more characters uses the line-break greeting: an 8-letter name picks it,
        // while a 7-letter name uses the plain string.
        greetingText.text = when {
            userName.length >= 8 -> resources.getString(
                R.string.home_greeting_header_presenter_line_break,
                userName
            )
            else -> resources.getString(R.string.home_greeting_header_presenter, userName)
        }

        completedClassesCount.text = currentItem.completedClasses.toString()
        // Only a count of exactly 1 gets the singular label; 0 and every other count get the
        // plural.
        classesCompletedLabel.text = when (currentItem.completedClasses) {
            1 -> resources.getString(R.string.global_class)
            else -> resources.getString(R.string.global_classes)
        }

        classesContainer.setOnClickListener(null)
        // Because the when covers both PassesState cases, only PassesAvailable leaves
        // passesContainer clickable; NoPasses clears any listener kept from an earlier bind.
        when (currentItem.passesState) {
            is PassesState.NoPasses -> {
                passesContainer.setOnClickListener(null)
            }
            is PassesState.PassesAvailable -> {
                passesContainer.setOnClickListener(::onPassesClick)
            }
        }
        AppLogger.v { describeCompletedClasses(currentItem) }
        classesContainer.setOnClickListener(::onClassesClick)

        // The caption is shown a second time here, but this text is visible only for
        // PassesAvailable and gone in every other state.
        passesActionText.text = currentItem.passesState.caption
        passesActionText.visibility =
            when (currentItem.passesState) {
                is PassesState.PassesAvailable -> View.VISIBLE
                else -> View.GONE
            }
    }

    private fun buildLoadImageLogMessage() =
        "picassoWrapper.load(themePersistence.lightMarkUrl=${themePersistence.getThemeFont()})"

    /**
     * Tracks the tap first and then asks the navigator for AccountActivity with the
     * PAYMENT_OPTIONS key string.
     */
    private fun onPassesClick(view: View) {
        AppLogger.v { "CLICK: passesContainer" }
        eventAnalytics.track(AnalyticsEvent.HOME_PASSES_AVAILABLE_TAPPED)
        AppLogger.v { "navigator.navigateTo(AccountActivity, PAYMENT_OPTIONS)" }
        navigator.navigateTo(AccountActivity::class.java, "AccountActivity_PAYMENT_OPTIONS")
    }

    /**
     * Records the tap in two trackers, Mixpanel first and then eventAnalytics, before opening
     * ClassesCompletedActivity with the CLASSES_TAKEN key.
     */
    private fun onClassesClick(view: View) {
        AppLogger.v { "CLICK: classesContainer" }
        mixpanelApiWrapper.trackEvent(MixpanelEvent.STATS_VIEW_PAGE)
        eventAnalytics.track(AnalyticsEvent.HOME_CLASSES_COMPLETED_TAPPED)
        AppLogger.v { "navigator.navigateTo(ClassesCompletedActivity, CLASSES_TAKEN)" }
        navigator.navigateTo(ClassesCompletedActivity::class.java, "ClassesCompletedActivity_CLASSES_TAKEN")
    }

    private fun describeCompletedClasses(currentItem: HomeHeaderComponent) =
        "completedClasses=${currentItem.completedClasses}"

    private fun findBackgroundView(view: View) = view.findViewById<View>(R.id.workout_banner)

    private fun findFrameContainer(view: View) = view.findViewById<FrameLayout>(R.id.frame_container)

    private fun findPassesTitle(view: View) = view.findViewById<TextView>(R.id.passes_title)

    private fun findPassesSubtitle(view: View) = view.findViewById<TextView>(R.id.passes_subtitle)

    private fun findGreetingText(view: View) = view.findViewById<TextView>(R.id.greeting_text)

    private fun findCompletedClassesCount(view: View) =
        view.findViewById<TextView>(R.id.completed_classes_count)

    private fun findClassesCompletedLabel(view: View) =
        view.findViewById<TextView>(R.id.classes_completed_label)

    private fun findPassesActionText(view: View) =
        view.findViewById<TextView>(R.id.passes_action_text)

    private fun findPassesContainer(view: View) =
        view.findViewById<ConstraintLayout>(R.id.passes_container)

    private fun findProfileImage(view: View) = view.findViewById<ImageView>(R.id.profile_image)

    private fun findClassesContainer(view: View) =
        view.findViewById<ConstraintLayout>(R.id.classes_container)

    private fun findResources(view: View) = view.resources
}
