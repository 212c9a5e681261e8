/*
 * Hosts the cancel-membership Compose button inside a view-based row. Each bind replaces the
 * ComposeView's content with the button for the new item, wrapped in AppTheme. A click opens the
 * cancel screen through the item's own navigator and then logs.
 */
package ui.viewholders

import android.view.View
import androidx.compose.ui.platform.ComposeView
import app.account.MembershipCancelFragment
import theme.AppTheme
import app.feedback.holders.BindingViewHolder
import app.logging.AppLogger
import com.caldano.gritty.R
import com.caldano.gritty.ui.components.CancelMembershipComponent

class CancelMembershipViewHolder(
    view: View,
) : BindingViewHolder<CancelMembershipComponent>(view) {
    init {
        AppLogger.logInit()
    }

    private val composeHost by lazy { view.findViewById<ComposeView>(R.id.compose_host) }

    override fun onBindItem(
        oldItem: CancelMembershipComponent?,
        newItem: CancelMembershipComponent
    ) {
        AppLogger.logBind()

        // setContent replaces the previous composition, so the click lambda always captures the
        // item from the latest bind.
        composeHost.setContent {
            AppTheme {
                CancelMembershipButton(component = newItem) {
                    navigateToMembershipCancel(newItem)
                }
            }
        }
    }

    private fun navigateToMembershipCancel(newItem: CancelMembershipComponent) {
        newItem.navigator.openScreen(
            MembershipCancelFragment.route(
                newItem.membershipId,
                newItem.commitmentEndDate,
                newItem.remainingCommitmentLength,
            )
        )
        // Logged only after openScreen returns, so if navigation throws, no log line is written.
        AppLogger.logMessage { cancelClickLogMessage() }
    }

    private fun cancelClickLogMessage(): String {
        return "Show cancel membership screen when clicked"
    }
}
