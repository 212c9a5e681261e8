/*
 * Supplies a File for the network layer by passing the resolved Context to
 * NetworkModule.provideCacheFile on every get(), without caching. This class neither creates nor
 * inspects the file it returns.
 */
package app.di2;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import java.io.File;

public final class CacheDirectoryFactory implements Factory<File> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  public CacheDirectoryFactory(NetworkModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public File get() {
    return provideCacheFile(module, contextProvider.get());
  }

  public static CacheDirectoryFactory create(NetworkModule module,
      Provider<Context> contextProvider) {
    // Wraps the constructor only.
    return new CacheDirectoryFactory(module, contextProvider);
  }

  public static File provideCacheFile(NetworkModule instance, Context context) {
    // A null File from the module makes checkNotNullFromProvides throw NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideCacheFile(context));
  }
}
