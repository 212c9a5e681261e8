/*
 * Supplies a DispatcherPair from NetworkModule2.provideRetrofitBuilder, with get() forwarding to
 * the static provideRetrofit.
 */
package app.di2;

import app.analytics.DispatcherPair;

public final class ViewModelFactory3 implements dagger.internal.Factory<DispatcherPair> {
  private final NetworkModule2 module;

  public ViewModelFactory3(NetworkModule2 networkModule2) {
    this.module = networkModule2;
  }

  public static ViewModelFactory3 create(NetworkModule2 networkModule2) {
    return new ViewModelFactory3(networkModule2);
  }

  public static DispatcherPair provideRetrofit(NetworkModule2 networkModule2) {
    // Per NetworkModule2, each call logs and returns a new DispatcherProvider, so every get()
    // gives a fresh instance; a null would raise a NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(networkModule2.provideRetrofitBuilder());
  }

  @Override
  public DispatcherPair get() {
    return provideRetrofit(module);
  }
}
