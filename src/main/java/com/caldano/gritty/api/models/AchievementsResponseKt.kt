/*
 * Copies every achievement field one-to-one into the repository Achievements model and logs the
 * call. No defaults or conversions are applied.
 */
package com.caldano.gritty.api.models

import app.logging.AppLogger
import com.caldano.gritty.repository.models.Achievements

fun AchievementsResponse.toAchievements(): Achievements {
    AppLogger.logMethod()
    return Achievements(
        classesCompleted = classesCompleted,
        instructorsTaken = instructorsTaken,
        memberSince = memberSince,
        mostVisitedStudio = mostVisitedStudio,
        numberOfStudiosVisited = numberOfStudiosVisited
    )
}
