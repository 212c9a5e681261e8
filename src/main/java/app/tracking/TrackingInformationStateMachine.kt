/*
 * Turns dialog actions into repository calls and pushes the resulting TrackingInformationState
 * values into a MessageChannel that the dialog collects. INIT and OPT_IN each start a flow
 * collection in the injected scope and keep its Job, so a repeated action cancels the earlier one.
 * MANAGE_SETTINGS runs synchronously. INIT stores the version of the fetched consent copy in
 * settings, and OPT_IN builds its form from that stored value, so the submitted version is the one
 * last fetched.
 */
package app.tracking

import app.analytics.DispatcherPair
import app.analytics.MessageChannel
import app.analytics.EventAnalytics
import app.logging.AppLogger
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.persistence.SettingsHolder
import com.caldano.gritty.repository.AccountRepository
import com.caldano.gritty.ui.navigation.Navigator
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.joda.time.DateTime

class TrackingInformationStateMachine @Inject
constructor(
        private val trackingInformationFlow: MessageChannel,
        private val coroutineScope: CoroutineScope,
        private val dispatcher: DispatcherPair,
        private val accountRepository: AccountRepository,
        private val settings: SettingsHolder,
        private val analytics: EventAnalytics,
        private val navigator: Navigator
) {
  // Holding the jobs lets a repeated action cancel the earlier collection, so two collections
  // never both send states.
  private var initJob: Job? = null
  private var optInJob: Job? = null

  fun dispatch(action: TrackingAction) {
    when (action) {
      TrackingAction.INIT -> {
        AppLogger.logLazy { initLogLabel() }
        initJob?.cancel()
        initJob = accountRepository.fetchTrackingConsent()
            .onEach { state ->
              when (state) {
                is ApiState.Loading -> {
                  AppLogger.logLazy { loadingLogLabel() }
                  trackingInformationFlow.sendSuspend(TrackingInformationState.Loading)
                }
                is ApiState.Success -> {
                  AppLogger.logLazy { successLogLabel(state) }
                  // Stored before Success is sent, so the version is already in settings when the
                  // dialog draws the copy.
                  persistVersion(state.model.version)
                  trackingInformationFlow.sendSuspend(TrackingInformationState.Success(state.model))
                }
                is ApiState.Error -> {
                  AppLogger.logLazy { errorLogLabel() }
                  trackingInformationFlow.sendSuspend(TrackingInformationState.Error)
                }
              }
            }.flowOn(dispatcher.mainDispatcher)
              .launchIn(coroutineScope)
      }
      TrackingAction.OPT_IN -> {
        AppLogger.logLazy { optInLogLabel() }
        optInJob?.cancel()
        // Reads the version that persistVersion saved during INIT.
        val form = accountRepository.buildTrackingConsentForm(settings.analyticsSettings.trackingCopyVersion, true, true)
        optInJob = accountRepository.saveTrackingConsent(form)
                        .onEach { state ->
                          when (state) {
                            is ApiState.Loading -> {
                              // During opt-in, Loading is only logged, so the dialog's indicator
                              // is not shown for the save.
                              AppLogger.logLazy { loadingLogLabel() }
                            }
                            is ApiState.Success -> {
                              AppLogger.logLazy { successLogLabel() }
                              analytics.setTrackingEnabled(true)
                              settings.analyticsSettings.isAnalyticsEnabled = true
                              settings.analyticsSettings.lastTrackingDialogShownDate = DateTime.now().millis
                              // Analytics flags and the shown date (epoch milliseconds) are
                              // written before OptInSuccess is sent, so the dialog reacts to an
                              // already-enabled state.
                              trackingInformationFlow.sendSuspend(TrackingInformationState.OptInSuccess)
                            }
                            is ApiState.Error -> {
                              AppLogger.logLazy { errorLogLabel(state) }
                              trackingInformationFlow.sendSuspend(TrackingInformationState.OptInError(state.throwable))
                            }
                          }
                        }.flowOn(dispatcher.mainDispatcher)
                          .launchIn(coroutineScope)
      }
      TrackingAction.MANAGE_SETTINGS -> {
        AppLogger.logLazy { manageSettingsLogLabel() }
        // Stamped the same way as an opt-in success. No job is started and nothing is sent on the
        // channel.
        settings.analyticsSettings.lastTrackingDialogShownDate = DateTime.now().millis
        navigator.show(TrackingSettingsDialog())
      }
    }
  }

  // The cast holds because this overload is only called from INIT's Success branch.
  private fun successLogLabel(state: ApiState<*>) =
                "ApiState.Success: response->" + (state as ApiState.Success<*>).model

  private fun successLogLabel() =
                "ApiState.Success: Completion"

  // The cast holds because this overload is only called from OPT_IN's Error branch.
  private fun errorLogLabel(state: ApiState<*>) =
                "ApiState.Error -> " + (state as ApiState.Error).throwable

  private fun errorLogLabel() =
                "ApiState.Error"

  private fun loadingLogLabel() =
                "ApiState.Loading"

  private fun manageSettingsLogLabel() =
                "TrackingInformationAction.MANAGE_SETTINGS - navigator.show(TrackingSettingsFragment())"

  private fun optInLogLabel() =
                "TrackingInformationAction.OPT_IN"

  private fun initLogLabel() =
                "TrackingInformationAction.INIT"

  private fun persistVersion(version: String) {
    // Writes only on change: with "3" stored and "4" fetched, "4" is stored; fetching "4" again
    // skips the write.
    if (settings.analyticsSettings.trackingCopyVersion != version) {
      settings.analyticsSettings.trackingCopyVersion = version
    }
  }

  // Returns the same channel instance the machine sends to; the dialog collects through its
  // channel property.
  val flow: MessageChannel
    get() {
      return trackingInformationFlow
    }
}
