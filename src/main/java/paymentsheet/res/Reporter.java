/*
 * resolve takes two flags and a Continuation and returns Object; onResult receives a d_2.
 */
package paymentsheet.res;

import C7.d_2;

import kotlin.coroutines.Continuation;

public interface Reporter {
	Object resolve(boolean useDefault, boolean temporary, Continuation continuation);

	void onResult(d_2 result);
}
