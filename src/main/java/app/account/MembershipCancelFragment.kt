/*
 * Shows a confirmation screen for cancelling a membership, drawn with Compose inside a
 * view-binding host. The route factory stores the membership id, commitment end date and remaining
 * commitment length as fragment arguments, and lazy properties read them back on first use. The
 * framework calls onCreateView, which inflates the binding; onViewCreated then sets the Compose
 * content, and onDestroyView drops the binding. The text on screen depends on whether the end date
 * is present and whether the remaining length is zero. The primary button opens the feedback
 * screen with the membership id, and the secondary text pops the navigator to its root.
 */
package app.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import com.caldano.gritty.R
import com.caldano.gritty.ui.navigation.Navigator
import app.analytics.putArgs
import app.logging.AppLogger
import app.ui.binding.ComposeBinding as ComposeHostBinding
import button.PrimaryButton
import app.ui.toolbar.ToolbarScreen
import app.theme.AppColors
import theme.AppTheme
import app.theme.Dimens
import app.theme.Theme
import ui.base.ToolbarFragment
import javax.inject.Inject

class MembershipCancelFragment : ToolbarFragment(), ToolbarScreen {

    /**
     * Non-null only between onCreateView and onDestroyView; any getBinding() call outside that
     * window throws.
     */
    private var binding: ComposeHostBinding? = null

    /**
     * Lateinit, so a click handler that runs before injection throws
     * UninitializedPropertyAccessException rather than failing quietly.
     */
    @Inject
    lateinit var navigator: Navigator

    /**
     * Runs on every construction, including the one inside route, and before putArgs attaches any
     * arguments.
     */
    init {
        AppLogger.logEvent()
    }

    private val showBackButton = true
    override fun showsBackButton(): Boolean = showBackButton

    private val titleResId = R.string.settings_cancel_membership

    /**
     * Lazy caches its first result, so reading this before arguments are attached would pin null
     * for the life of the instance.
     */
    private val membershipId: String? by lazy {
        readMembershipId()
    }

    private val commitmentEndDate: String? by lazy {
        readCommitmentEndDate()
    }

    /**
     * Null only when there are no arguments at all; a Bundle lacking this key yields 0, which the
     * screen treats as having no commitment.
     */
    private val remainingCommitmentLength: Int? by lazy {
        readRemainingCommitmentLength()
    }

    companion object {
        private const val ARGS_MEMBERSHIP_ID = "ARGS_MEMBERSHIP_ID"
        private const val ARGS_COMMITMENT_END_DATE = "ARGS_COMMITMENT_END_DATE"
        private const val ARGS_REMAINING_COMMITMENT_LENGTH = "ARGS_REMAINING_COMMITMENT_LENGTH"

        /**
         * The keys written here must match the ones the read helpers use, or the lazy properties
         * come back null or 0.
         */
        fun route(
            membershipID: String,
            commitmentEndDate: String,
            remainingLength: Int,
        ): MembershipCancelFragment {
            AppLogger.logView()
            return MembershipCancelFragment().putArgs(
                ARGS_MEMBERSHIP_ID to membershipID,
                ARGS_COMMITMENT_END_DATE to commitmentEndDate,
                ARGS_REMAINING_COMMITMENT_LENGTH to remainingLength,
            ) as MembershipCancelFragment
        }
    }

    override val titleRes: Int get() = titleResId

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.logView()
        super.onViewCreated(view, savedInstanceState)

        // Safe to dereference here because the framework always calls onCreateView, which sets the
        // binding, before onViewCreated.
        getBinding().composeView.setContent {
            AppTheme {
                CancellationDetails()
            }
        }
    }

    /**
     * A Box overlays a scrolling details column anchored at the top and an action column anchored
     * at the bottom; the bottom padding on the scrolling column leaves room at the end of its
     * content.
     */
    @Composable
    fun CancellationDetails() {
        AppLogger.logView()
        Box(
            modifier = Modifier.fillMaxSize(),
        ) {
            // Scrollable details anchored at the top
            Column(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(horizontal = Dimens.screenPadding)
                    .padding(top = Dimens.spacingLarge, bottom = Dimens.contentBottomPadding)
                    .verticalScroll(rememberScrollState()),
            ) {
                Text(
                    text = stringResource(id = R.string.settings_are_you_sure_cancel_members),
                    style = TextStyle(
                        fontSize = 20.sp,
                        fontFamily = FontFamily(Font(R.font.heading)),
                        lineHeight = 27.sp,
                    ),
                )

                Spacer(modifier = Modifier.height(Dimens.titleSpacing))
                val details = commitmentEndDate
                // Null and "" both take the no-date message; any other string, for example "31
                // March", is inserted into the end-date template.
                val endDateText = if (details.isNullOrEmpty().not()) {
                    stringResource(
                        R.string.settings_cancel_end_date_template,
                        details.toString()
                    )
                } else {
                    stringResource(id = R.string.settings_cancel_end_date_no_date_message)
                }
                Text(
                    text = endDateText,
                    fontSize = 17.sp,
                    fontFamily = FontFamily(Font(R.font.body)),
                )

                // The three bullets below branch on the same test: exactly 0 picks the
                // no-commitment texts. Any other value, for example 3, goes into the cost template
                // as "3", and null goes in as the text "null", since toString on a null Int?
                // returns "null".
                val remaining = remainingCommitmentLength
                // Only this first bullet overrides the spacing; the next two use the spacingSmall
                // default.
                TextDetails(
                    text = if (remaining != null && remaining == 0) {
                        stringResource(id = R.string.settings_cancellation_cost_none_message)
                    } else {
                        stringResource(
                            R.string.settings_cancellation_cost_cost_format_template,
                            remaining.toString()
                        )
                    },
                    spacing = Dimens.detailsTopSpacing,
                )

                // Same zero test as above, choosing between the two membership-ending messages.
                TextDetails(
                    text = if (remaining != null && remaining == 0) {
                        stringResource(id = R.string.settings_cancellation_no_more_membership_no_commitment_message)
                    } else {
                        stringResource(id = R.string.settings_cancellation_no_more_membership_message)
                    },
                )

                // Same zero test again, choosing between the two six-month messages.
                TextDetails(
                    text = if (remaining != null && remaining == 0) {
                        stringResource(id = R.string.settings_cancellation_6_month_required_no_commitment_message)
                    } else {
                        stringResource(id = R.string.settings_cancellation_6_month_required_message)
                    },
                )

                Divider(
                    modifier = Modifier.padding(vertical = Dimens.spacingLarge),
                    color = AppColors.divider,
                    thickness = Dimens.dividerThickness,
                )

                TakeABreakInfo()
            }

            // Actions anchored at the bottom
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(
                        start = Dimens.buttonBarHorizontalPadding,
                        top = Dimens.screenPadding,
                        end = Dimens.buttonBarHorizontalPadding,
                        bottom = Dimens.buttonBarBottomPadding,
                    ),
            ) {
                // Despite the cancel label, this goes forward into the cancellation flow rather
                // than leaving the screen.
                PrimaryButton(
                    text = stringResource(id = R.string.common_cancel),
                    modifier = Modifier
                        .height(Dimens.buttonHeight)
                        .width(Dimens.buttonWidth),
                    onClick = { openCancellationFlow() },
                    fontFamily = FontFamily(Font(R.font.heading)),
                )
                // Leaves the whole stack by popping to its root instead of going back one screen.
                Text(
                    text = stringResource(id = R.string.pin_lock_cancel),
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(top = Dimens.spacingSmall)
                        .clickable { navigateBack() },
                    style = Theme.typography.body,
                )
            }
        }
    }

    @Composable
    fun TakeABreakInfo() {
        Row {
            // getString here is the Fragment method, which resolves through requireContext(), so
            // it throws IllegalStateException if the fragment is not attached when this composes.
            Image(
                painter = painterResource(id = R.drawable.ic_break),
                contentDescription = getString(R.string.content_description_break),
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(end = Dimens.spacingSmall),
            )
            Column {
                Text(
                    text = stringResource(id = R.string.settings_cancelletion_take_a_break),
                    modifier = Modifier,
                    style = Theme.typography.subtitle,
                )
                Text(
                    text = stringResource(id = R.string.settings_cancelletion_take_a_break_message),
                    modifier = Modifier,
                    style = Theme.typography.caption,
                )
            }
        }
    }

    /**
     * Draws one bullet row; spacing becomes the row's top padding and defaults to spacingSmall.
     */
    @Composable
    fun TextDetails(
        text: String,
        spacing: Dp = Dimens.spacingSmall
    ) {
        Row(
            modifier = Modifier.padding(top = spacing)
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_bullet),
                contentDescription = getString(R.string.content_description_bullet),
                modifier = Modifier.align(Alignment.CenterVertically),
            )
            Text(
                text = text,
                modifier = Modifier.padding(start = Dimens.spacingSmall),
                style = Theme.typography.body,
            )
        }
    }

    /**
     * Throws NullPointerException when called before onCreateView or after onDestroyView.
     */
    private fun getBinding() = binding!!

    private fun readMembershipId(): String? = arguments?.getString(ARGS_MEMBERSHIP_ID)

    private fun readCommitmentEndDate(): String? =
        arguments?.getString(ARGS_COMMITMENT_END_DATE)

    /**
     * Bundle.getInt returns 0 for a missing key, so only a null Bundle produces null here.
     */
    private fun readRemainingCommitmentLength(): Int? =
        arguments?.getInt(ARGS_REMAINING_COMMITMENT_LENGTH)

    private fun openCancellationFlow() {
        // Forwards the membership id exactly as read, so the feedback screen can receive null if
        // the argument was absent.
        navigator.openScreen(CancelMembershipFeedbackFragment.newInstance(membershipId))
    }

    private fun navigateBack() {
        navigator.popToRoot()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        AppLogger.logView()
        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        binding = ComposeHostBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        // The fragment can outlive its view, for example on the back stack, so clearing this
        // releases the old view tree; anything touching getBinding() after this point throws.
        super.onDestroyView()
        binding = null
    }
}
