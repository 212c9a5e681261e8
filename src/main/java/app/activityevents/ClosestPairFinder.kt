/*
 * Finds the two spots with the smallest straight-line distance and returns that distance with the
 * pair. findClosestPair splits the x-sorted list at its middle and splits the y-sorted list by the
 * same x boundary. It solves each half recursively, then checks a strip around the boundary. Lists
 * of three or fewer spots go to the brute-force scan. Both lists must hold the same spots, one
 * sorted by xPosition and one by yPosition.
 */
package app.activityevents

import app.logging.AppLogger
import com.caldano.gritty.repository.models.Spot
import kotlin.math.abs

abstract class ClosestPairFinder {
    companion object {
        private fun bruteForceClosestPair(spots: List<Spot>): Pair<Float, Pair<Spot, Spot>> {
            AppLogger.logEntry()
            val n = spots.size
            // A top-level call with zero or one spot reaches here and throws; recursive halves
            // always hold at least two.
            if (n < 2) {
                throw IllegalArgumentException("ex_two_points")
            }
            var minDistance = distance(spots[0], spots[1])
            var closestPair = spots[0] to spots[1]
            for (i in 0 until n - 1) {
                for (j in i + 1 until n) {
                    val dist = distance(spots[i], spots[j])
                    if (dist < minDistance) {
                        minDistance = dist
                        closestPair = spots[i] to spots[j]
                    }
                }
            }
            AppLogger.logDebug { "Pair($minDistance to Pari(${closestPair.first}, ${closestPair.second}))" }
            return minDistance to Pair<Spot, Spot>(closestPair.first, closestPair.second)
        }

        @JvmStatic
        fun findClosestPair(spotsXSorted: List<Spot>, spotsYSorted: List<Spot>): Pair<Float,Pair<Spot,Spot>> {
            AppLogger.logEntry()
            val n = spotsXSorted.size
            if (n <= 3) {
                return bruteForceClosestPair(spotsXSorted)
            }

            // For n = 7, mid = 3: the left half gets the first three spots, the right half four,
            // and midJ is the x of the third spot.
            val mid = n / 2
            val midXSpots = spotsXSorted.take(mid)
            val rightXSpots = spotsXSorted.drop(mid)

            val midJ = spotsXSorted[mid - 1].xPosition
            // Spots with x equal to midJ go to the left y-list and the rest go right, so each
            // y-list stays in y order.
            val midYLeftSpots = spotsYSorted.filter { spot ->
                AppLogger.logDebug { "filter: yL Spot=$spot" }
                spot.xPosition <= midJ
            }

            val midYRightSpots = spotsYSorted.filter { spot ->
                AppLogger.logDebug{"filter: yR Spot=$spot"}
                spot.xPosition > midJ
            }

            val ldResult = findClosestPair(midXSpots, midYLeftSpots)
            var minDistance = ldResult.first
            var closestPair = ldResult.second

            val rdResult = findClosestPair(rightXSpots, midYRightSpots)
            // When both halves tie, the right half's pair is kept.
            if (!(minDistance < rdResult.first)) {
                minDistance = rdResult.first
                closestPair = rdResult.second
            }

            val stripYSpots = spotsYSorted.filter { spot ->
                AppLogger.logDebug { "filter: yS Spot=$spot" }
                // Only spots closer in x to the boundary than the current best can form a closer
                // cross-boundary pair.
                abs(midJ - spot.xPosition) < minDistance
            }

            // The strip is scanned against the distance found in the two halves
            val stripDistance = minDistance
            val stripSize = stripYSpots.size
            for (i in 0 until stripSize - 1) {
                var j = i + 1
                // Because the strip is in y order, the inner scan stops once the y gap reaches the
                // halves' best distance.
                while (j < stripSize && (stripYSpots[j].yPosition - stripYSpots[i].yPosition) < stripDistance) {
                    val dist = distance(stripYSpots[j], stripYSpots[i])
                    if (dist < minDistance) {
                        minDistance = dist
                        closestPair = Pair(stripYSpots[j], stripYSpots[i])
                    }
                    j++
                }
            }

            AppLogger.logDebug { "Pair($minDistance to $closestPair)" }
            return minDistance to closestPair
        }

        private fun distance(p1: Spot, p2: Spot): Float {
            AppLogger.logEntry()
            return Math.hypot((p1.xPosition - p2.xPosition).toDouble(), (p1.yPosition - p2.yPosition).toDouble())
                .toFloat()
        }
    }
}
