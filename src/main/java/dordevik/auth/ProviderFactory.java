/*
 * Dagger Factory whose get returns a fresh AddonsAction on each call, while getInstance hands out
 * one shared factory kept in a nested holder class.
 */
package dordevik.auth;

import dagger.internal.Factory;

public final class ProviderFactory implements Factory {
	@Override
	public AddonsAction get() {
		return newInstance();
	}

	public static ProviderFactory getInstance() {
		return InstanceHolder.getProviderInstance();
	}

	public static AddonsAction newInstance() {
		return new AddonsAction();
	}

	private static abstract class InstanceHolder {
		/**
		 * Created when InstanceHolder is first initialized, which the JVM does only once.
		 */
		private static final ProviderFactory getProviderInstance = new ProviderFactory();

		static ProviderFactory getProviderInstance() {
			return getProviderInstance;
		}
	}
}
