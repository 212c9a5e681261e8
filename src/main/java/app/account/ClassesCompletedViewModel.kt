/*
 * Loads achievements in two chained steps and reports each stage to stateCallback as
 * AchievementsUiState values. A Retrieve action starts a locations fetch. When that fetch
 * succeeds, the repository's count of locations is copied into a field, and only then does the
 * achievements fetch start, so its Success state carries both the achievements model and that
 * count. Each load cancels its own earlier job before relaunching. Both collections run in
 * coroutineScope, with onEach on the main dispatcher. Errors from either step become Message
 * states.
 */
package app.account

import app.analytics.DispatcherPair
import app.analytics.ErrorMapper
import app.logging.AppLogger as XplorLogger
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.api.models.FormErrorDefaults
import com.caldano.gritty.api.models.FormException
import com.caldano.gritty.repository.AchievementsRepository
import com.caldano.gritty.repository.LocationsRepository
import com.caldano.gritty.repository.models.Achievements
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ClassesCompletedViewModel(
    private val coroutineScope: CoroutineScope,
    private val dispatcher: DispatcherPair,
    private val stateCallback: AchievementsListenerRegistry,
    private val achievementsRepository: AchievementsRepository,
    private val locationRepository: LocationsRepository,
) {

    private var classesJob: Job? = null
    private var locationsJob: Job? = null
    /**
     * Set from locationRepository.countLocations on each locations success and read when an
     * achievements Success is built. It starts at 0, so it must be set before loadAchievements
     * runs.
     */
    private var countLocations: Int = 0

    init {
        XplorLogger.logCreated()
    }

    fun onAction(action: AchievementsAction) {
        XplorLogger.logEnter { "action=$action" }
        when (action) {
            is AchievementsAction.Retrieve -> {
                XplorLogger.logDebug { "ClassesCompletedAction.Retrieve" }
                loadLocations()
            }
            // Nothing is only logged and changes no state.
            AchievementsAction.Nothing -> {
                XplorLogger.logDebug { "TODO: share action=$action" }
            }
        }
    }

    private fun loadAchievements() {
        XplorLogger.logEnter()
        this.classesJob?.cancel()

        this.classesJob = achievementsRepository.fetchAchievements().onEach { achievements ->
            XplorLogger.logDebug { "onEach: classesCompletedRetrievalFlowCollection  achievements=${achievements}" }
            when (achievements) {
                is ApiState.Loading -> {
                    XplorLogger.logDebug { "ApiState.Loading" }
                    // A loading emission sets the Reset state, not AchievementsUiState.Loading.
                    this.stateCallback.setState(AchievementsUiState.Reset)
                }
                is ApiState.Success<*> -> {
                    XplorLogger.logDebug { "ApiState.Success" }
                    // For example, if the last locations success left countLocations at 3, the
                    // state becomes Success(achievements, 3).
                    this.stateCallback.setState(
                        AchievementsUiState.Success(
                            achievements.model as Achievements,
                            countLocations
                        )
                    )
                }
                is ApiState.Error -> {
                    XplorLogger.logDebug { "ApiState.Error" }
                    // A form error gets a message with a default through showFormError; any other
                    // throwable is mapped without one.
                    if (achievements.throwable is FormException) {
                        XplorLogger.logDebug { "FormException" }
                        showFormError(achievements.throwable as FormException)
                    } else {
                        XplorLogger.logDebug { "ApiState Error else" }
                        this.stateCallback.setState(AchievementsUiState.Message(ErrorMapper.errorMessage(achievements.throwable)))
                    }
                    // Whichever message was set, the state is then set to
                    // AchievementsUiState.Loading, so the message comes first.
                    this.stateCallback.setState(AchievementsUiState.Loading)
                }
            }
        }.flowOn(dispatcher.mainDispatcher)
            .launchIn(this.coroutineScope)
    }

    private fun loadLocations() {
        XplorLogger.logEnter()
        this.locationsJob?.cancel()

        // Cancels any earlier locations collection first, so only the newest Retrieve drives the
        // chain.
        this.locationsJob = locationRepository.fetchLocations(1).onEach { locations ->
            XplorLogger.logDebug { "onEach: locationssRetrievalFlowCollection  locationList=${locations}" }
            when (locations) {
                is ApiState.Loading -> {
                    XplorLogger.logDebug {  "ApiState.Loading" }
                    this.stateCallback.setState(AchievementsUiState.Reset)
                }
                is ApiState.Success<*> -> {
                    // The count comes from a repository property rather than from the emitted
                    // state, and is read before loadAchievements so the later Success uses it.
                    countLocations = locationRepository.countLocations
                    XplorLogger.logDebug { "ApiState.Success. countLocations=$countLocations" }
                    // Every locations success starts a fresh achievements load, which cancels any
                    // earlier achievements job.
                    loadAchievements()
                }
                is ApiState.Error -> {
                    XplorLogger.logDebug { "ApiState.Error" }
                    // A locations error only sets a Message with no FormException branch, and no
                    // achievements load is started.
                    this.stateCallback.setState(AchievementsUiState.Message(ErrorMapper.errorMessage(locations.throwable)))
                }
            }
        }.flowOn(dispatcher.mainDispatcher)
            .launchIn(this.coroutineScope)
    }

    /**
     * Sends DEFAULT_FORM_ERROR_MESSAGE alongside the exception to ErrorMapper and sets the result
     * as a Message state.
     */
    private fun showFormError(exception: FormException) {
        XplorLogger.logEnter()
        this.stateCallback.setState(AchievementsUiState.Message(ErrorMapper.errorMessage(exception, FormErrorDefaults.DEFAULT_FORM_ERROR_MESSAGE)))
    }

}
