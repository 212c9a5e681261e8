package app.di2;

import com.google.gson.e_2;

/**
 * Every get() calls NetworkModule.provideGson again, so this factory caches nothing.
 */
public final class GsonFactory implements x8.e_2<e_2> {
  private final NetworkModule component;

  public GsonFactory(NetworkModule networkModule) {
    this.component = networkModule;
  }

  public static GsonFactory create(NetworkModule networkModule) {
    return new GsonFactory(networkModule);
  }

  public static e_2 provideGson(NetworkModule networkModule) {
    return x8.i_2.e(networkModule.provideGson());
  }

  @Override
  public e_2 get() {
    return provideGson(component);
  }
}
