/*
 * Dagger factory that builds a PreferencesProvider from the Context its provider supplies.
 */
package app.analytics;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LaunchDialog implements Factory<PreferencesProvider> {
  private final Provider<Context> contextProvider;

  public LaunchDialog(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PreferencesProvider get() {
    // The Context is fetched on each call, so every get returns a separate PreferencesProvider.
    return newInstance(contextProvider.get());
  }

  public static LaunchDialog create(Provider<Context> contextProvider) {
    return new LaunchDialog(contextProvider);
  }

  /**
   * Static entry for callers that already hold a Context and do not need a provider.
   */
  public static PreferencesProvider newInstance(Context context) {
    return new PreferencesProvider(context);
  }
}
