/*
 * Dagger Factory that builds a new AuthSession on every get, from three javax.inject providers
 * whose results are cast in turn to g_2, b_2 and String and then passed to provideInstance.
 */
package dordevik.auth;

import L6.g_2;

import javax.inject.Provider;

import com.stripe.android.financialconnections.a_2.b_2;

import dagger.internal.Factory;

public final class SessionFactory implements Factory {
	private final Provider repositoryProvider;

	private final Provider configProvider;

	private final Provider applicationIdProvider;

	public SessionFactory(Provider repositoryProvider, Provider configProvider, Provider applicationIdProvider) {
		this.repositoryProvider = repositoryProvider;
		this.configProvider = configProvider;
		this.applicationIdProvider = applicationIdProvider;
	}

	@Override
	public AuthSession get() {
		// A provider yielding the wrong type throws ClassCastException here, before any
		// AuthSession is made; the order of reads matches the order of the constructor arguments.
		return provideInstance((g_2) repositoryProvider.get(), (b_2) configProvider.get(), (String) applicationIdProvider.get());
	}

	public static SessionFactory create(Provider repositoryProvider, Provider configProvider, Provider applicationIdProvider) {
		return new SessionFactory(repositoryProvider, configProvider, applicationIdProvider);
	}

	public static AuthSession provideInstance(g_2 repository, b_2 config, String applicationId) {
		return new AuthSession(repository, config, applicationId);
	}
}
