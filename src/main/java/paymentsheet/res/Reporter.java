package paymentsheet.res;

import C7.d_2;

import X8.e_2;

public interface Reporter {
	/**
	 * The result is typed Object, so callers must cast it.
	 */
	Object resolve(boolean useDefault, boolean temporary, e_2 continuation);

	void onResult(d_2 result);
}
