/*
 * Callback that takes a ReserveConfirmationCheckedInState through onSelected and returns nothing.
 */
package app.schedule;

import com.caldano.gritty.ui.reserve.ReserveConfirmationCheckedInState;

public interface SelectionListener {
    void onSelected(ReserveConfirmationCheckedInState reserveConfirmationCheckedInState);
}
