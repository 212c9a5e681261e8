/*
 * Picks a drawable for a tab from an optional icon name. The name is normalised with toResourceKey
 * and matched against a fixed set of keys. Unmatched or null names fall back to a drawable chosen
 * by the active tab index, and past the known indices by the count of active integrations. The
 * IconResolver object exposes the same lookup by forwarding to the top-level function.
 */
package app.activityevents

import app.logging.AppLogger
import com.caldano.gritty.R
import java.util.Locale

/**
 * For example, "Local Offer/Sell" becomes "local_offer_sell". Lowercasing uses the root locale.
 */
fun String.toResourceKey(): String {
    AppLogger.logTrace()
    // Spaces are replaced before slashes and each becomes one underscore, so "A / B" turns into
    // "a_/_b" and then "a___b", which matches no key.
    return lowercase(Locale.ROOT).replace(" ", "_").replace("/", "_")
}

// A recognised icon name always has priority; otherwise the icon depends on the active tab
// integration index and, beyond the known indices, on the number of active tab integrations.
fun iconResourceFor(
    hubIntegrationSportIcon: String?,
    numberOfActiveTabIntegrations: Int,
    activeTabIntegrationIndex: Int
): Int {
    AppLogger.logTrace { iconDebugMessage(hubIntegrationSportIcon, numberOfActiveTabIntegrations, activeTabIntegrationIndex) }

    // A null icon skips the lookup, and a key outside the list falls out of the when without
    // returning, so both reach the index fallback below.
    hubIntegrationSportIcon?.toResourceKey()?.let { resourceKey ->
        when (resourceKey) {
            "live_tv" -> return R.drawable.live_tv
            "games_gamepad" -> return R.drawable.games_gamepad
            "emoji_events" -> return R.drawable.emoji_events
            "handshake" -> return R.drawable.handshake
            "insights" -> return R.drawable.insights
            "card_membership" -> return R.drawable.card_membership
            "pie_chart" -> return R.drawable.pie_chart
            "sports_esports" -> return R.drawable.sports_esports
            "poll" -> return R.drawable.poll
            "analytics" -> return R.drawable.analytics
            "trending_up" -> return R.drawable.trending_up
            "smart_display" -> return R.drawable.smart_display
            "auto_graph" -> return R.drawable.auto_graph
            "assessment" -> return R.drawable.assessment
            "bar_chart" -> return R.drawable.bar_chart
            "window" -> return R.drawable.window
            "loyalty" -> return R.drawable.loyalty
            "local_offer_sell" -> return R.drawable.local_offer_sell
            "shopping_bag" -> return R.drawable.shopping_bag
            "shopping_basket" -> return R.drawable.shopping_basket
            "music_video" -> return R.drawable.music_video
            "ondemand_video" -> return R.drawable.ondemand_video
            "leaderboard" -> return R.drawable.leaderboard
            "redeem_card_giftcard" -> return R.drawable.redeem_card_giftcard
            "campaign" -> return R.drawable.campaign
            "casino" -> return R.drawable.casino
            "tv" -> return R.drawable.tv
            "store" -> return R.drawable.store
            "videogame_asset" -> return R.drawable.videogame_asset
        }
    }

    // Example: an unknown icon with index 2 gives auto_graph whatever the integration count is.
    when (activeTabIntegrationIndex) {
        0 -> {
            return R.drawable.trending_up
        }
        1 -> {
            return R.drawable.assessment
        }
        2 -> {
            return R.drawable.auto_graph
        }
        3 -> {
            return R.drawable.emoji_events
        }
    }

    // Reached only for indices below 0 or above 3: index 5 with 6 integrations gives window, while
    // with 1 or 0 integrations it gives trending_up.
    return if (numberOfActiveTabIntegrations > 1) R.drawable.window else R.drawable.trending_up
}

private fun iconDebugMessage(
    hubIntegrationSportIcon: String?,
    numberOfActiveTabIntegrations: Int,
    activeTabIntegrationIndex: Int
): String {
    return "icon=$hubIntegrationSportIcon, numberOfActiveTabIntegrations=$numberOfActiveTabIntegrations, activeTabIntegrationIndex=$activeTabIntegrationIndex"
}

/** The icon lookup under the object name the tab bar and the fifth-tab chooser call it by. */
object IconResolver {
    /**
     * The package-qualified call is needed, because an unqualified call would resolve to this
     * member itself and recurse without end.
     */
    fun iconResourceFor(hubIntegrationSportIcon: String?, numberOfActiveTabIntegrations: Int, activeTabIntegrationIndex: Int) =
        app.activityevents.iconResourceFor(hubIntegrationSportIcon, numberOfActiveTabIntegrations, activeTabIntegrationIndex)
}
