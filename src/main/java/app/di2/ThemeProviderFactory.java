package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import v9.y_2;

/**
 * Has no dependencies, and each get() calls createGiftCardOptionsState anew. A null result throws
 * NullPointerException.
 */
public final class ThemeProviderFactory implements Factory<y_2> {
  private final RelayModule module;

  public ThemeProviderFactory(RelayModule module) {
    this.module = module;
  }

  @Override
  public y_2 get() {
    return provideTheme(module);
  }

  public static ThemeProviderFactory create(RelayModule module) {
    return new ThemeProviderFactory(module);
  }

  public static y_2 provideTheme(RelayModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.createGiftCardOptionsState());
  }
}
