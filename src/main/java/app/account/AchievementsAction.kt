package app.account

/**
 * What the achievements screen asks of ClassesCompletedViewModel.
 */
sealed class AchievementsAction {

    /** Load the achievements and the number of studios. */
    object Retrieve : AchievementsAction()

    /** Does nothing. */
    object Nothing : AchievementsAction()
}
