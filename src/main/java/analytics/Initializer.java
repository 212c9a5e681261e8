/*
 * Defines a startup call taking an Application, MiroraOptions and a Framework, plus a static
 * helper that fills in the Framework when the caller leaves it out and then forwards to
 * initialize.
 */
package analytics;

import android.app.Application;

import com.mirora.android.sdk.model.MiroraOptions;

import app.common.Framework;

public interface Initializer {
	void initialize(Application app, MiroraOptions options, Framework sdkVersionProvider);

	abstract class DefaultImpls {
		// Uses the default third argument when bit 4 of the mask is set.
		public static void initialize$default(Initializer initializer, Application app, MiroraOptions options, Framework sdkVersionProvider, int mask, Object handler) {
			// A non-null handler is refused below; otherwise, for example, mask 4 swaps the passed
			// value for Framework.Default.INSTANCE, while mask 0 forwards it unchanged.
			if (handler == null) {
				if ((mask & 4) != 0) {
					sdkVersionProvider = Framework.Default.INSTANCE;
				}

				initializer.initialize(app, options, sdkVersionProvider);
			} else {
				throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: initialize");
			}
		}
	}
}
