/*
 * A single-method callback taking a ReserveSpotState, so a lambda can implement it.
 */
package app.schedule;

import com.caldano.gritty.ui.reserve.ReserveSpotState;

public interface ReservationListener {
    void accept(ReserveSpotState reserveSpotState);
}
