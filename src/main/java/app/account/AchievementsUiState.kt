/*
 * Closed set of achievements screen states: a loaded result with a location count, a text message,
 * or the stateless Reset, Loading and Empty markers.
 */
package app.account

import com.caldano.gritty.repository.models.Achievements
import app.logging.AppLogger

sealed class AchievementsUiState {
    /**
     * Runs before each subtype's own init, so building one Success logs twice.
     */
    init {
        AppLogger.log()
    }

    data class Success(val achievements: Achievements, val countLocations: Int) : AchievementsUiState() { init { AppLogger.log() } }

    data class Message(val message: String) : AchievementsUiState() { init { AppLogger.log() } }

    object Reset : AchievementsUiState() { init { AppLogger.log() } }

    object Loading : AchievementsUiState() { init { AppLogger.log() } }

    object Empty: AchievementsUiState() { init { AppLogger.log() } }
}
