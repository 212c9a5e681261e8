/*
 * Supplies ImageLoader from ApiModule.provideSessionState, which takes no inputs; each get() calls
 * the module again and null-checks the result.
 */
package app.di2;

import app.analytics.ImageLoader;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ClientFactory2 implements Factory<ImageLoader> {
  private final ApiModule module;

  public ClientFactory2(ApiModule module) {
    this.module = module;
  }

  @Override
  public ImageLoader get() {
    return provideSessionState(module);
  }

  public static ClientFactory2 create(ApiModule module) {
    return new ClientFactory2(module);
  }

  public static ImageLoader provideSessionState(ApiModule instance) {
    // A null result throws NullPointerException from checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.provideSessionState());
  }
}
