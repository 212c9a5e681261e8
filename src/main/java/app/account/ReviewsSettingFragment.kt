/*
 * Settings screen for the in-app review prompt: a switch shows or hides a group of four frequency
 * options. User input leaves as ReviewPromptAction values sent to the injected handler. The
 * handler's answers return through setState, which updates the switch, the section's visibility
 * and the styling of the chosen option. Styling is done by hand: every option is reset, then the
 * chosen one gets the selected style and a check icon.
 */
package app.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioGroup
import app.activityevents.applyTextAppearance
import app.logging.AppLogger.logEntry
import app.logging.AppLogger.logLazy
import app.theme.ColorVariant
import app.ui.binding.ReviewsSettingBinding
import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.R
import com.caldano.gritty.persistence.ThemeSettings
import kotlin.properties.Delegates
import app.ui.toolbar.ToolbarScreen
import androidx.lifecycle.lifecycleScope
import ui.base.ToolbarFragment
import javax.inject.Inject

class ReviewsSettingFragment() : ToolbarFragment(), ToolbarScreen, ReviewsSettingListenerRegistry {
    /**
     * Resolved on first use from the application object, so the fragment must be attached to an
     * activity at that point; requireActivity throws otherwise.
     */
    private val persistenceComponent: ThemeSettings by lazy { loadPersistenceComponent() }
    private fun loadPersistenceComponent(): ThemeSettings {
        return (requireActivity().applicationContext as GrittyApplication).themePersistence
    }
    private var binding: ReviewsSettingBinding? = null

    /**
     * launchWhenStarted holds each update until the fragment is at least STARTED. States sent
     * while it is stopped are applied when it returns.
     */
    override fun setState(new: ReviewsSettingState) {
        logLazy { "state=$new" }
        lifecycleScope.launchWhenStarted {
            when (new) {
                ReviewsSettingState.InitState -> {
                    logLazy { "ReviewsSettingState.Init" }
                }

                is ReviewsSettingState.UpdatePromptFrequencyState -> {
                    logLazy { "ReviewsSettingState.SelectPromptFrequency" }
                    applyToggleState(new.checked)
                    // This only restyles the options. The RadioGroup's checked id is left as it is
                    // and its listener does not fire, so no action is sent back.
                    selectPromptFrequency(new.promptFrequency)
                }

                is ReviewsSettingState.ToggleState ->  {
                    logLazy { "ReviewsSettingState.ToggleInAppReviewPrompt" }
                    applyToggleState(new.checked)
                }
            }
        }
    }

    /**
     * Maps the stored frequency name to an option id. A null or unknown name falls back to the
     * default option.
     */
    private fun selectPromptFrequency(promptFrequency: String?) {
        logEntry()
        val checkedId = when (promptFrequency) {
            "ONCE_A_WEEK" -> R.id.reviewPromptWeekOption
            "ONCE_A_MONTH" -> R.id.reviewPromptMonthOption
            "AFTER_EVERY_CLASS" -> R.id.reviewPromptClassOption
            else -> R.id.reviewPromptDefaultOption
        }
        updateFrequencyUi(checkedId)
    }

    /**
     * Must be injected before onViewCreated runs, because that method sends it an action. Reading
     * it earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var reviewsSettingStateMachine: ReviewsSettingActionHandler

    private val showBackButton = true
    private val baseBinding get() = binding!!

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        logEntry()
        binding = ReviewsSettingBinding.inflate(inflater, container, false)
        return baseBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        logEntry()
        super.onViewCreated(view, savedInstanceState)
        with (baseBinding) {
            divider.setBackgroundColor(persistenceComponent.textSize)
            promptToggleLabel.setColorStyleColor(ColorVariant.PRIMARY)
            frequencyLabel.setColorStyleColor(ColorVariant.PRIMARY)

            promptToggleSwitch.setOnCheckedChangeListener { buttonView, checkedId ->  onReviewToggled(buttonView, checkedId) }

            promptFrequencyGroup.setOnCheckedChangeListener { group, checkedId -> onFrequencyChecked(group, checkedId) }
        }


        reviewsSettingStateMachine.handleAction(ReviewPromptAction.Dismissed)
    }

    private fun toggleLogMessage(checkedId: Boolean) = "CHECK: switchReviewSetting - checkedId=$checkedId"
    private fun onReviewToggled(buttonView: CompoundButton?, checkedId: Boolean) {
        logLazy { toggleLogMessage(checkedId) }
        reviewsSettingStateMachine.handleAction(ReviewPromptAction.ToggleInAppReviewPrompt(checkedId))
    }

    private fun frequencyLogMessage(checkedId: Int) = "CLICK: ReviewPromptFrequency checkedId=$checkedId"

    private fun onFrequencyChecked(group: RadioGroup?, checkedId: Int) {
        logLazy { frequencyLogMessage(checkedId) }
        // The options are restyled at once, before the handler answers, so the choice shows even
        // if no state comes back.
        updateFrequencyUi(checkedId)
        dispatchFrequencyChanged(checkedId)
    }

    private fun dispatchFrequencyChanged(checkedId: Int) {
        logEntry()
        // Any id outside the three named options maps to DEFAULT. That includes the default option
        // itself and the -1 that a RadioGroup reports when cleared.
        val promptFrequency = when (checkedId) {
            R.id.reviewPromptClassOption -> PromptFrequency.AFTER_EVERY_CLASS
            R.id.reviewPromptMonthOption -> PromptFrequency.ONCE_A_MONTH
            R.id.reviewPromptWeekOption -> PromptFrequency.ONCE_A_WEEK
            else -> PromptFrequency.DEFAULT
        }
        reviewsSettingStateMachine.handleAction(ReviewPromptAction.SelectPromptFrequency(promptFrequency))
    }

    private fun updateFrequencyUi(checkedId: Int) {
        logEntry()
        // All four options are reset first, so only one shows the selected style and check icon at
        // a time.
        resetFrequencyStyles()
        val selectedButton = when (checkedId) {
            R.id.reviewPromptClassOption -> baseBinding.reviewPromptClassOption
            R.id.reviewPromptMonthOption -> baseBinding.reviewPromptMonthOption
            R.id.reviewPromptWeekOption -> baseBinding.reviewPromptWeekOption
            else -> baseBinding.reviewPromptDefaultOption
        }
        selectedButton.setTextAppearance(R.style.ReviewPrompt_FrequencyButton_Selected)
        // The drawable arguments are left, top, right and bottom resource ids, where 0 means none.
        // Only a right-side check icon is set here.
        selectedButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0)
    }

    private fun resetFrequencyStyles() {
        logEntry()
        val buttons = listOf(
                baseBinding.reviewPromptDefaultOption,
                baseBinding.reviewPromptClassOption,
                baseBinding.reviewPromptWeekOption,
                baseBinding.reviewPromptMonthOption
        )
        for (button in buttons) {
            button.applyTextAppearance(R.style.ReviewPrompt_FrequencyButton)
            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }

    private fun applyToggleState(checked: Boolean) {
        logEntry()
        // Example: checked false sets the group, its header and the helper text to GONE, so they
        // also take no layout space.
        val visibility = if (checked) View.VISIBLE else View.GONE
        baseBinding.apply {
            // Setting isChecked fires the switch listener from onViewCreated when the value
            // changes. That sends a ToggleInAppReviewPrompt with the same value back to the
            // handler.
            promptToggleSwitch.isChecked = checked
            promptFrequencyGroup.visibility = visibility
            frequencyHeader.visibility = visibility
            frequencyHelperText.visibility = visibility
        }
    }

    override fun onDestroyView() {
        logEntry()
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept. Any later baseBinding
        // access throws.
        binding = null
    }

    override fun showsBackButton(): Boolean {
        return showBackButton
    }
}
