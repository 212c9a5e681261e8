package widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.caldano.gritty.api.models.Badges
import theme.progressCompleteColor
import theme.progressIdleColor

/** The status the server gives a badge the member has reached. */
private const val EARNED = "earned"

/**
 * One badge of a gamification tile: its text in a pill, filled with the first colour of the pair
 * (text in the second) once earned, outlined in the first colour while not yet earned.
 */
@Composable
fun BadgeItem(badge: Badges, badgeColors: Pair<Int, Int>) {
    val accent = Color(badgeColors.first)
    val earned = badge.status == EARNED
    val shape = RoundedCornerShape(50)
    Text(
        text = badge.text,
        color = if (earned) Color(badgeColors.second) else accent,
        modifier = Modifier
            .background(if (earned) accent else Color.Transparent, shape)
            .border(1.dp, accent, shape)
            .padding(horizontal = 12.dp, vertical = 6.dp)
    )
}

/**
 * The link drawn before the badge at index (never the first): complete when the badge before it
 * is earned, idle otherwise.
 */
@Composable
fun BadgeSeparator(index: Int, badges: List<Badges>) {
    val reached = badges[index - 1].status == EARNED
    Box(
        modifier = Modifier
            .padding(top = 14.dp)
            .width(12.dp)
            .height(2.dp)
            .background(if (reached) progressCompleteColor else progressIdleColor)
    )
}
