package app.feedback.composables

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.theme.FeedbackDimens
import com.caldano.gritty.R
import theme.localTypography

/**
 * The title at the top of the cancellation reasons list. It reads the theme's typography, so it
 * must be drawn inside AppTheme.
 */
@Composable
fun FeedbackHeader() {
    Text(
        text = stringResource(R.string.account_feedback_title_label),
        modifier = Modifier.padding(vertical = FeedbackDimens.sectionSpacing()),
        style = localTypography.current.h5,
    )
}
