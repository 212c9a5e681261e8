/*
 * Supplies a raw MutableStateFlow from RelayModule.createGiftCardOptionsState, with no other
 * dependencies.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ThemeProviderFactory implements Factory<MutableStateFlow> {
  private final RelayModule module;

  public ThemeProviderFactory(RelayModule module) {
    this.module = module;
  }

  @Override
  public MutableStateFlow get() {
    // Calls createGiftCardOptionsState again on every get(), so each call gets whatever that
    // method returns at the time.
    return provideTheme(module);
  }

  public static ThemeProviderFactory create(RelayModule module) {
    return new ThemeProviderFactory(module);
  }

  public static MutableStateFlow provideTheme(RelayModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.createGiftCardOptionsState());
  }
}
