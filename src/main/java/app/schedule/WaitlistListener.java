/*
 * A single-method callback taking a ReserveViewState, so a lambda can implement it.
 */
package app.schedule;

import com.caldano.gritty.ui.reserve.ReserveViewState;

public interface WaitlistListener {
    void accept(ReserveViewState reserveViewState);
}
