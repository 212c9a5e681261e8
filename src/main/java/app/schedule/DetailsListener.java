/*
 * A single-method callback taking a ReserveEvent2, so a lambda can implement it.
 */
package app.schedule;

import com.caldano.gritty.ui.reserve.ReserveEvent2;

public interface DetailsListener {
    void accept(ReserveEvent2 reserveEvent2);
}
