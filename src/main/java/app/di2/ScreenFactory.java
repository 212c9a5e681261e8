/*
 * Produces an AuthState from an AuthStateManager through AuthModule.provideAuthRepository. get()
 * resolves the manager from the stored provider and hands it to the static provideScreen, which
 * turns a null AuthState into a NullPointerException.
 */
package app.di2;

import app.auth.AuthState;
import app.auth.AuthStateManager;

public final class ScreenFactory implements dagger.internal.Factory<AuthState> {
  private final AuthModule component;

  private final dagger.internal.Provider<AuthStateManager> provider;

  public static AuthState provideScreen(AuthModule authModule, AuthStateManager authStateManager) {
    // Null results from the module are rejected here, so injected AuthState values are never null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(authModule.provideAuthRepository(authStateManager));
  }

  public static ScreenFactory create(AuthModule authModule,
      dagger.internal.Provider<AuthStateManager> provider) {
    return new ScreenFactory(authModule, provider);
  }

  public ScreenFactory(AuthModule authModule, dagger.internal.Provider<AuthStateManager> provider) {
    this.component = authModule;
    this.provider = provider;
  }

  @Override
  public AuthState get() {
    // The manager is fetched on every call, and nothing is stored between calls.
    return provideScreen(component, provider.get());
  }
}
