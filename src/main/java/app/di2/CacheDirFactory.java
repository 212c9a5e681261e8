package app.di2;

import U9.c_2;
import java.io.File;

/**
 * Turns the provided File into the HTTP cache through provideHttpCache, and fetches the File again
 * on every get().
 */
public final class CacheDirFactory implements x8.e_2<c_2> {
  private final NetworkModule component;

  private final x8.j_2<File> provider;

  public CacheDirFactory(NetworkModule networkModule, x8.j_2<File> provider) {
    this.component = networkModule;
    this.provider = provider;
  }

  public static CacheDirFactory create(NetworkModule networkModule, x8.j_2<File> provider) {
    return new CacheDirFactory(networkModule, provider);
  }

  public static c_2 provideCache(NetworkModule networkModule, File file) {
    return x8.i_2.e(networkModule.provideHttpCache(file));
  }

  @Override
  public c_2 get() {
    return provideCache(component, provider.get());
  }
}
