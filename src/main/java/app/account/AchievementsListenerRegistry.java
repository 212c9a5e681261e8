/*
 * Callback interface whose single setState method receives an AchievementsUiState.
 */
package app.account;

public interface AchievementsListenerRegistry {

    void setState(AchievementsUiState achievementsUiState);
}
