/*
 * Drives a tracking consent settings sheet: `submit` dispatches actions, retrieval collects a
 * repository flow and turns each `ApiState` into a `TrackingConsentState` pushed through
 * `stateCallback`, and saving sends the current choice and then dismisses the sheet. A toggle
 * event flow, collected from construction, sets `isPerformanceEnabled`, which a later save reads
 * when building its form. The copy cached by a successful retrieval is reused when
 * `SubmitSettings` re-emits content, so retrieval should come first; otherwise that content
 * carries a null copy. Each new retrieval or save cancels the previous collection of the same
 * kind.
 */
package app.tracking

import android.content.res.Resources
import app.activityevents.ActivityMessage
import app.activityevents.PaymentSession
import app.activityevents.ResultCallback
import app.analytics.EventAnalytics
import app.analytics.DispatcherPair
import app.analytics.ErrorMapper
import app.analytics.MixpanelTracker
import app.logging.AppLogger
import app.preferences.TrackingPreferences
import com.caldano.gritty.R
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.FormErrorDefaults
import com.caldano.gritty.api.models.FormException
import com.caldano.gritty.persistence.SettingsHolder
import com.caldano.gritty.repository.AccountRepository
import com.caldano.gritty.repository.TenantConfigRepository
import com.caldano.gritty.repository.models.TrackingConsentCopy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ui.viewholders.PerformanceTrackingState
import javax.inject.Inject

/**
 * A state machine that manages the tracking consent settings for the application.
 *
 * This class handles the retrieval, saving, and state management of tracking consent preferences,
 * such as strictly necessary and performance tracking settings. It observes user interactions and
 * updates the application state accordingly, ensuring that the UI reflects the current tracking
 * preferences.
 */
class TrackingSettingsStateMachine @Inject constructor(
    private val coroutineScope: CoroutineScope,
    private val dispatcher: DispatcherPair,
    private val stateCallback: TrackingSettingsView,
    private val accountRepository: AccountRepository,
    private val resources: Resources,
    private val analyticsSettings: TrackingPreferences,
    private val analytics: EventAnalytics,
    private val activityEventSender: ResultCallback<Any>,
    private val marianaSettings: SettingsHolder,
    private val sharedPrefsRepository: TenantConfigRepository,
    performanceTrackingToggleEventReceiver: PaymentSession<PerformanceTrackingState>,
    private val mixpanelAPIWrapper: MixpanelTracker
) {

    /**
     * Handle of the latest retrieval collection, cancelled before a new one starts so two
     * retrievals never push states at once.
     */
    private var retrieveJob: Job? = null
    /**
     * Handle of the latest save collection, cancelled the same way before each new save.
     */
    private var saveJob: Job? = null
    /**
     * Starts from the persisted analytics preference and follows toggle events; it is written back
     * to that preference only when a save succeeds.
     */
    var isPerformanceEnabled: Boolean = analyticsSettings.isAnalyticsEnabled
    /**
     * Null until a retrieval succeeds, then kept so expanding or collapsing sections can re-emit
     * content without fetching again.
     */
    private var trackingConsentCopy: TrackingConsentCopy? = null

    init {
        AppLogger.logInit()
        // No Job is kept for this collection, so it runs for the life of the scope and is never
        // cancelled here; toggling only changes the in-memory flag and saves nothing.
        performanceTrackingToggleEventReceiver
            .session()
            .onEach { performanceTrackingToggle ->
                AppLogger.logStep { "onEach: Performance Toggle -> ${performanceTrackingToggle.name}" }
                when (performanceTrackingToggle) {
                    // Each event overwrites the flag, so the last toggle before a save is the
                    // value that gets sent.
                    PerformanceTrackingState.SELECTED -> isPerformanceEnabled = true
                    PerformanceTrackingState.UNSELECTED -> isPerformanceEnabled = false
                }
            }
            .flowOn(dispatcher.mainDispatcher)
            .launchIn(coroutineScope)
    }

    /**
     * Publishes the message of a form error, falling back to the default form error message.
     */
    private fun handleFormError(formException: FormException) {
        AppLogger.logEnter()
        stateCallback.updateState(
            TrackingConsentState.Message(
                ErrorMapper.mapError(formException, FormErrorDefaults.DEFAULT_FORM_ERROR_MESSAGE)
            )
        )
    }

    /**
     * Retrieves the tracking consent information from the repository.
     *
     * Observes the flow of tracking consent updates and callback updates the state accordingly.
     *
     * @see accountRepository
     * @see stateCallback
     */
    private fun collectTrackingConsent() {
        AppLogger.logEnter()
        // Without this cancel, repeated retrieve actions would leave several flows all updating
        // the same view.
        retrieveJob?.cancel()
        retrieveJob = accountRepository.fetchTrackingConsent()
            .onEach { trackingConsentResponse ->
                AppLogger.logStep { "onEach: cookieSettingsRetrievalFlowCollection  trackingConsentResponse=$trackingConsentResponse" }
                when (trackingConsentResponse) {
                    is ApiState.Loading -> {
                        AppLogger.logStep { "ApiState.Loading" }
                        stateCallback.updateState(TrackingConsentState.Loading)
                    }
                    is ApiState.Success -> {
                        AppLogger.logStep { "ApiState.Success" }
                        // The version is stored before the copy is cached, so a later save sends
                        // the version of the copy the user was actually shown.
                        trackingConsentResponse.model.apply {
                            saveTrackingCopyVersion(version)
                            trackingConsentCopy = this
                        }
                        // The expansion flags take their false defaults here, so every fresh
                        // retrieval shows both sections collapsed.
                        stateCallback.updateState(TrackingConsentState.UpdateComponents(trackingConsentCopy))
                    }
                    is ApiState.Error -> {
                        AppLogger.logStep { "ApiState.Error" }
                        // Form errors map with the default form message as a fallback; any other
                        // throwable is mapped without one.
                        when (val throwable = trackingConsentResponse.throwable) {
                            is FormException -> {
                                AppLogger.logStep { "FormException" }
                                handleFormError(throwable)
                            }
                            else -> {
                                AppLogger.logStep { "ApiState Error else" }
                                stateCallback.updateState(
                                trackingConsentResponse.throwable
                                    .let { error ->
                                        TrackingConsentState.Message(ErrorMapper.mapError(error))
                                    })
                            }
                        }
                        // Sent after the message in both error branches, so the view receives two
                        // states in order for every failed retrieval.
                        stateCallback.updateState(TrackingConsentState.ErrorHandled)
                    }
                }
            }
            .flowOn(dispatcher.mainDispatcher)
            .launchIn(coroutineScope)
    }

    /**
     * Saves the current tracking settings to the repository.
     *
     * Constructs a form with the current tracking copy version, strictly necessary consent and
     * performance setting, observes the flow of the save operation, and updates the state based
     * on success or failure.
     *
     * @see accountRepository
     * @see stateCallback
     * @see activityEventSender
     */
    private fun saveTrackingSettings() {
        AppLogger.logEnter()
        // Strictly necessary consent is always sent as true; only the performance choice varies.
        // The version comes from preferences, so a save before any successful retrieval sends
        // whatever version was stored earlier.
        val trackingConsentForm = accountRepository.buildTrackingConsentForm(
            analyticsSettings.trackingCopyVersion,
            true,
            isPerformanceEnabled
        )
        AppLogger.logStep { "trackingConsentForm -> $trackingConsentForm" }
        saveJob?.cancel()
        // Cancelling first keeps a quick second save from running two result handlers that would
        // both notify and dismiss.
        saveJob = accountRepository.saveTrackingConsent(trackingConsentForm)
            .onEach { saveError ->
                when (saveError) {
                    is ApiState.Loading -> {
                        AppLogger.logStep { "ApiState.Loading" }
                    }
                    is ApiState.Success -> {
                        AppLogger.logStep { "ApiState.Success" }
                        // On success the order is: notify the user, persist the preference, update
                        // analytics, opt in or out, then dismiss. The stored preference therefore
                        // changes only after the server accepted the form.
                        activityEventSender.onResult(ActivityMessage(resources.getString(R.string.settings_feedback_notification_saved_successfully)))
                        analyticsSettings.isAnalyticsEnabled = isPerformanceEnabled
                        analytics.setPerformanceTracking(isPerformanceEnabled)
                        if (isPerformanceEnabled) {
                            // Opting in passes the current user id from `marianaSettings`, while
                            // opting out needs no id.
                            mixpanelAPIWrapper.optIn(marianaSettings.userSettings.userId)
                        } else {
                            mixpanelAPIWrapper.optOut()
                        }
                        stateCallback.updateState(TrackingConsentState.DismissBottomSheet(isTrackingEnabled = isPerformanceEnabled))
                    }
                    is ApiState.Error -> {
                        // On failure the preference, analytics and opt state are left untouched,
                        // but the sheet still closes, carrying the in-memory toggle value.
                        val errorMessage = ErrorMapper.mapError(saveError.throwable)
                        activityEventSender.onResult(ActivityMessage(errorMessage))
                        stateCallback.updateState(TrackingConsentState.DismissBottomSheet(isTrackingEnabled = isPerformanceEnabled))
                    }
                }
            }
            .flowOn(dispatcher.mainDispatcher)
            .launchIn(coroutineScope)
    }

    /**
     * Saves the tracking copy version if it differs from the current version.
     *
     * @param version The version of the tracking copy to save.
     */
    private fun saveTrackingCopyVersion(version: String) {
        AppLogger.logEnter()
        // Writing only on a change means repeated retrievals of the same copy version skip the
        // store write.
        if (analyticsSettings.trackingCopyVersion != version) {
            analyticsSettings.trackingCopyVersion = version
        }
    }

    /**
     * Single entry point for view actions. Retrieval and save start flow collections and return at
     * once; `SubmitSettings` updates the view synchronously.
     */
    fun submit(action: TrackingSettingsAction) {
        AppLogger.logEnter()
        when (action) {
            is TrackingSettingsAction.RetrieveCookieSettings -> {
                AppLogger.logStep { "TrackingSettingsAction.RetrieveCookieSettings" }
                collectTrackingConsent()
            }
            is TrackingSettingsAction.SubmitSettings -> {
                AppLogger.logStep { "TrackingSettingsAction.UpdateComponents" }
                // Re-emits the cached copy with the caller's expansion flags. For example,
                // expanding only performance tracking sends `isStrictlyNecessaryExpanded=false`
                // and `isPerformanceTrackingExpanded=true` with the same copy.
                stateCallback.updateState(TrackingConsentState.UpdateComponents(
                    trackingConsentCopy = trackingConsentCopy,
                    isStrictlyNecessaryExpanded = action.isStrictlyNecessaryExpanded,
                    isPerformanceTrackingExpanded = action.isPerformanceTrackingExpanded
                ))
            }
            is TrackingSettingsAction.SaveSettings -> {
                AppLogger.logStep { "TrackingSettingsAction.SaveSettings" }
                // Sends whatever `isPerformanceEnabled` holds right now; toggles that arrive after
                // this point are not part of this save.
                saveTrackingSettings()
            }
        }
    }
}
