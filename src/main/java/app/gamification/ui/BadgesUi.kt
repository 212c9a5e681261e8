package app.gamification.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.caldano.gritty.api.models.UiComponent
import app.logging.AppLogger as Logger
import theme.Dimens
import widgets.BadgeItem
import widgets.BadgeSeparator

/**
 * Renders the badges of a [UiComponent.BadgesComponent] as a horizontal lazy row,
 * with a separator before every badge except the first.
 */
@Composable
fun renderBadges(
    badgesComponent: UiComponent.BadgesComponent,
    modifier: Modifier,
    badgeConfig: Pair<Int, Int>,
) {
    Logger.trace()
    // Null badges render an empty row rather than failing.
    val badgeList = badgesComponent.badges.orEmpty()
    LazyRow(modifier = modifier.padding(bottom = Dimens.badgesBottomSpacing)) {
        itemsIndexed(badgeList) { index, badge ->
            if (index > 0) {
                // Skipped for index 0, so a separator appears only between badges; it receives the
                // whole list along with the index.
                BadgeSeparator(index, badgeList)
            }
            BadgeItem(badge, badgeConfig)
        }
    }
}
