/*
 * Builds a membership-cancellation feedback screen: a scrollable list of reasons where at most one
 * is selected, a length-capped comment field, and a confirm button pinned below the list.
 * feedbackScreen holds the selected reason and the comment. Each feedbackItem only draws its row
 * and reports taps upward, and BottomOutlinedTextField keeps its own text and pushes each trimmed
 * value up through a callback. Confirming hands over whatever the screen holds at tap time, so
 * either argument may be null.
 */
package app.feedback.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.unit.sp
import app.logging.AppLogger
import app.theme.AppColors
import app.theme.FeedbackDimens
import button.PrimaryButton
import com.caldano.gritty.R
import com.caldano.gritty.api.models.CancelMembershipReason

@Composable
fun feedbackScreen(
    feedbackItems: List<CancelMembershipReason>,
    onConfirmCancellation: (reason: CancelMembershipReason?, comments: String?) -> Unit
) {
    // Sits in the composable body, so it runs on every recomposition of this screen, not once per
    // visit.
    AppLogger.logMessage()
    // Held with remember rather than rememberSaveable, so it lives only as long as this
    // composition; null means no reason chosen.
    var selectedReason by remember { mutableStateOf<CancelMembershipReason?>(null) }
    // Stays null until the first edit; once the user types and then deletes everything, it becomes
    // an empty string, not null.
    var comment by remember { mutableStateOf<String?>(null) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                PaddingValues(
                    start = FeedbackDimens.screenPadding(),
                    end = FeedbackDimens.screenPadding(),
                    bottom = FeedbackDimens.sectionSpacing()
                )
            ),
        verticalArrangement = Arrangement.SpaceBetween
    ) {
        // weight(1f) gives the list all height the button does not use, so the list scrolls while
        // the button stays at the bottom.
        LazyColumn(
            modifier = Modifier.weight(1f)
        ) {
            item {
                FeedbackHeader()
            }
            // isSelected uses ==, so the equality of CancelMembershipReason decides which row
            // shows the check. Example: tapping A selects A, tapping B then moves the selection to
            // B, and tapping B again sets it to null.
            items(feedbackItems) { reason ->
                feedbackItem(
                    item = reason,
                    isSelected = selectedReason == reason,
                    onFeedbackClicked = {
                        AppLogger.log { "CLICK: " + reason.display + " selected" }
                        // Tapping the already selected reason clears the selection
                        selectedReason = if (selectedReason != reason) reason else null
                    }
                )
            }
            item {
                BottomOutlinedTextField(
                    modifier = Modifier.padding(
                        top = FeedbackDimens.itemTopSpacing(),
                        bottom = FeedbackDimens.itemBottomSpacing(),
                    ),
                    onCommentUpdate = { comment = it }
                )
            }
        }
        // The button has no enabled condition, so a user can confirm with no reason and no
        // comment, and the callback then receives (null, null).
        PrimaryButton(
            text = stringResource(R.string.cancel_membership_confirm_cancellation_button_title),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = FeedbackDimens.sectionSpacing())
                .width(FeedbackDimens.buttonWidth()),
            onClick = { onConfirmCancellation(selectedReason, comment) },
            fontFamily = FontFamily(Font(R.font.semibold))
        )
    }
}

/**
 * Stateless row: the caller supplies isSelected and decides in onFeedbackClicked what a tap means.
 */
@Composable
fun feedbackItem(
    item: CancelMembershipReason,
    isSelected: Boolean,
    onFeedbackClicked: () -> Unit
) {
    Column {
        // clickable is applied before padding, so the tappable area includes the vertical padding
        // around the text.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onFeedbackClicked() }
                .padding(vertical = FeedbackDimens.sectionSpacing()),
        ) {
            // weight(1f) lets the text wrap within the width left after the check icon, and the
            // selected row switches to the semibold font.
            Text(
                text = item.display,
                modifier = Modifier.weight(1f),
                fontSize = 15.sp,
                fontFamily = if (isSelected) FontFamily(Font(R.font.semibold)) else FontFamily(Font(R.font.regular)),
                lineHeight = 21.sp
            )
            // The icon exists only for the selected row, and its content description is the reason
            // text followed by " is selected".
            if (isSelected) {
                Icon(
                    painterResource(R.drawable.check),
                    contentDescription = item.display + " is selected"
                )
            }
        }
        Divider(
            color = colorResource(id = R.color.divider),
            thickness = FeedbackDimens.dividerThickness()
        )
    }
}

/**
 * Keeps its own text state and reports it upward. Callers get the trimmed text through
 * onCommentUpdate but cannot set what the field shows.
 */
@Composable
fun BottomOutlinedTextField(
    modifier: Modifier = Modifier,
    placeholder: String = stringResource(R.string.add_comment_hint),
    maxCharacters: Int = 200,
    onCommentUpdate: (String) -> Unit
) {
    // rememberSaveable keeps the typed text across configuration changes, independently of the
    // comment state in feedbackScreen.
    var text by rememberSaveable { mutableStateOf("") }
    val borderColor = colorResource(id = R.color.divider)
    Column(modifier = modifier.fillMaxWidth()) {
        Box(modifier = Modifier.fillMaxWidth()) {
            // Input longer than maxCharacters is cut, not rejected. For example, pasting 250
            // characters with the default 200 keeps the first 200, and the same trimmed string
            // goes to both the local state and the callback.
            BasicTextField(
                value = text,
                onValueChange = { newText ->
                    text = newText.take(maxCharacters)
                    onCommentUpdate(newText.take(maxCharacters))
                },
                modifier = Modifier
                    .fillMaxWidth()
                    // Only a bottom border line is drawn under the field
                    .drawBehind {
                        // toPx runs inside the draw scope and converts the dp thickness with the
                        // current density; the line is drawn along the field's bottom edge at y =
                        // size.height.
                        val strokeWidth = FeedbackDimens.dividerThickness().toPx()
                        drawLine(
                            color = borderColor,
                            start = Offset(0f, size.height),
                            end = Offset(size.width, size.height),
                            strokeWidth = strokeWidth
                        )
                    },
                textStyle = TextStyle(
                    color = colorResource(id = R.color.text_primary),
                    fontSize = 15.sp,
                    fontFamily = FontFamily(Font(R.font.regular)),
                    baselineShift = BaselineShift(0.4f),
                    lineHeight = 21.sp
                ),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Done
                ),
                maxLines = 4,
                decorationBox = { innerTextField ->
                    if (text.isEmpty()) {
                        // The placeholder is composed only while the text is empty, and
                        // innerTextField is still called after it so the cursor and input remain.
                        Text(
                            text = placeholder,
                            color = AppColors.placeholder(),
                            fontSize = 15.sp,
                            fontFamily = FontFamily(Font(R.font.regular)),
                            lineHeight = 21.sp
                        )
                    }
                    innerTextField()
                }
            )
        }
        // The label is formatted with maxCharacters, so passing a different limit changes both the
        // cut-off and the shown number.
        Text(
            text = stringResource(R.string.add_comment_character_limit, maxCharacters),
            modifier = Modifier.padding(top = FeedbackDimens.itemBottomSpacing()),
            color = colorResource(id = R.color.text_primary),
            fontSize = 15.sp,
            fontFamily = FontFamily(Font(R.font.regular)),
            lineHeight = 21.sp
        )
    }
}
