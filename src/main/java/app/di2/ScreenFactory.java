package app.di2;

import app.auth.AuthState;
import app.auth.AuthStateManager;

/**
 * Produces AuthState from provideAuthRepository, passing the AuthStateManager fetched on each
 * get(); nothing is cached here.
 */
public final class ScreenFactory implements x8.e_2<AuthState> {
  private final AuthModule component;

  private final x8.j_2<AuthStateManager> provider;

  public static AuthState provideScreen(AuthModule authModule, AuthStateManager authStateManager) {
    return x8.i_2.e(authModule.provideAuthRepository(authStateManager));
  }

  public static ScreenFactory create(AuthModule authModule,
      x8.j_2<AuthStateManager> provider) {
    return new ScreenFactory(authModule, provider);
  }

  public ScreenFactory(AuthModule authModule, x8.j_2<AuthStateManager> provider) {
    this.component = authModule;
    this.provider = provider;
  }

  @Override
  public AuthState get() {
    return provideScreen(component, provider.get());
  }
}
