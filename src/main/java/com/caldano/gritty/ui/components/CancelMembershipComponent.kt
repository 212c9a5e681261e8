/*
 * Describes a membership-cancellation row for item_cancel_membership, pairing the membership and
 * commitment details with a navigator and Compose styling; it logs content checks but not its
 * creation.
 */
package com.caldano.gritty.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import com.caldano.gritty.R
import com.caldano.gritty.ui.navigation.Navigator
import app.feedback.holders.Component
import app.feedback.holders.ComponentLayout
import app.logging.AppLogger
import theme.ColorDefaults
import theme.PaddingDefaults
import theme.ThemeTextStyles

@ComponentLayout(R.layout.item_cancel_membership)
data class CancelMembershipComponent(
    override val id: String,
    val membershipId: String,
    val buttonText: String,
    val verticalPadding: Dp = PaddingDefaults.verticalPadding(),
    val horizontalPadding: Dp = PaddingDefaults.horizontalPadding(),
    val backgroundColorId: Int = R.color.colorPrimary,
    val textColor: Color = ColorDefaults.textColor(),
    val textStyle: TextStyle = ThemeTextStyles.current().default(),
    val navigator: Navigator,
    val commitmentEndDate: String,
    val remainingCommitmentLength: Int
) : Component {
    override fun contentSameAs(otherComponent: Any): Boolean {
        AppLogger.logMethodCall()
        // Equality covers every constructor value, including the navigator and the styling.
        return otherComponent as? CancelMembershipComponent == this
    }
}
