/*
 * Callback that receives a WorkManager WorkSpec together with a ConstraintsState.
 */
package network;

import androidx.work.impl.constraints.ConstraintsState;
import androidx.work.impl.model.WorkSpec;

public interface StateListener {
	void onStateChanged(WorkSpec item, ConstraintsState state);
}
