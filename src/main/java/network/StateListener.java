package network;

import network.b_2;
import y2.u_2;

public interface StateListener {
	/**
	 * Receives an item together with its new state on each call.
	 */
	void onStateChanged(u_2 item, b_2 state);
}
