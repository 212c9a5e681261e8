/*
 * Builds the SettingsStore binding by resolving a Context and a Gson and passing both to
 * PersistenceModule.provideSharedPersistence. Nothing is cached, so every get() resolves both and
 * calls the module again.
 */
package app.di2;

import android.content.Context;

import com.google.gson.Gson;
import com.caldano.gritty.persistence.SettingsStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PersistenceStoreFactory implements Factory<SettingsStore> {
  private final PersistenceModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  public PersistenceStoreFactory(
      PersistenceModule module,
      Provider<Context> contextProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public SettingsStore get() {
    // Context is resolved before Gson because Java evaluates arguments left to right.
    return provideSharedPersistence(module, contextProvider.get(), gsonProvider.get());
  }

  public static PersistenceStoreFactory create(PersistenceModule module,
      Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    // Wraps the constructor only.
    return new PersistenceStoreFactory(module, contextProvider, gsonProvider);
  }

  public static SettingsStore provideSharedPersistence(PersistenceModule instance, Context context,
      Gson gson) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideSharedPersistence(context, gson));
  }
}
