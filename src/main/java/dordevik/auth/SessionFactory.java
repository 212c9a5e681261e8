package dordevik.auth;

import L6.g_2;

import R8.a_2;

import com.stripe.android.financialconnections.a_2.b_2;

import x8.e_2;

/**
 * get creates a new AuthSession per call, nothing is cached.
 */
public final class SessionFactory implements e_2 {
	private final a_2 repositoryProvider;

	private final a_2 configProvider;

	private final a_2 applicationIdProvider;

	public SessionFactory(a_2 repositoryProvider, a_2 configProvider, a_2 applicationIdProvider) {
		this.repositoryProvider = repositoryProvider;
		this.configProvider = configProvider;
		this.applicationIdProvider = applicationIdProvider;
	}

	@Override
	public AuthSession get() {
		// applicationIdProvider must yield a String or null; any other type throws
		// ClassCastException here.
		return provideInstance((g_2) repositoryProvider.get(), (b_2) configProvider.get(), (String) applicationIdProvider.get());
	}

	public static SessionFactory create(a_2 repositoryProvider, a_2 configProvider, a_2 applicationIdProvider) {
		return new SessionFactory(repositoryProvider, configProvider, applicationIdProvider);
	}

	public static AuthSession provideInstance(g_2 repository, b_2 config, String applicationId) {
		return new AuthSession(repository, config, applicationId);
	}
}
