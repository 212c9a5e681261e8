/*
 * Builds an OkHttp Cache by passing a File from the injected provider to
 * NetworkModule.provideHttpCache. The static provideCache takes the File directly, while get()
 * resolves it first.
 */
package app.di2;

import okhttp3.Cache;
import java.io.File;

public final class CacheDirFactory implements dagger.internal.Factory<Cache> {
  private final NetworkModule component;

  /**
   * Source of the cache directory; it is read on every get(), not once at construction.
   */
  private final dagger.internal.Provider<File> provider;

  public CacheDirFactory(NetworkModule networkModule, dagger.internal.Provider<File> provider) {
    this.component = networkModule;
    this.provider = provider;
  }

  public static CacheDirFactory create(NetworkModule networkModule, dagger.internal.Provider<File> provider) {
    return new CacheDirFactory(networkModule, provider);
  }

  public static Cache provideCache(NetworkModule networkModule, File file) {
    // A null Cache from the module becomes a NullPointerException rather than a null result.
    return dagger.internal.Preconditions.checkNotNullFromProvides(networkModule.provideHttpCache(file));
  }

  @Override
  public Cache get() {
    // The File is fetched before the module call, so a failure in the provider surfaces before any
    // Cache is built.
    return provideCache(component, provider.get());
  }
}
