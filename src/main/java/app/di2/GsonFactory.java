/*
 * Supplies the Gson instance from NetworkModule.provideGson; get() and the static provideGson take
 * the same path.
 */
package app.di2;

import com.google.gson.Gson;

public final class GsonFactory implements dagger.internal.Factory<Gson> {
  private final NetworkModule component;

  public GsonFactory(NetworkModule networkModule) {
    this.component = networkModule;
  }

  public static GsonFactory create(NetworkModule networkModule) {
    return new GsonFactory(networkModule);
  }

  public static Gson provideGson(NetworkModule networkModule) {
    // A null Gson from the module raises a NullPointerException instead of being passed on.
    return dagger.internal.Preconditions.checkNotNullFromProvides(networkModule.provideGson());
  }

  @Override
  public Gson get() {
    // Nothing is kept between calls, so the module is asked again each time.
    return provideGson(component);
  }
}
