/*
 * Supplies the ConfigCatClient to Dagger: get() fetches Resources from its provider and hands them
 * to ConfigCatModule.provideConfigCatClient through the static provideConfigCatClient. That static
 * method rejects a null result with NullPointerException. Nothing is cached here, so each get()
 * calls the module again.
 */
package app.di2;

import android.content.res.Resources;
import com.configcat.ConfigCatClient;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ConfigCatClient_Factory implements Factory<ConfigCatClient> {
  private final ConfigCatModule module;

  private final Provider<Resources> resourcesProvider;

  public ConfigCatClient_Factory(ConfigCatModule module,
      Provider<Resources> resourcesProvider) {
    this.module = module;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public ConfigCatClient get() {
    return provideConfigCatClient(module, resourcesProvider.get());
  }

  public static ConfigCatClient_Factory create(ConfigCatModule module,
      Provider<Resources> resourcesProvider) {
    return new ConfigCatClient_Factory(module, resourcesProvider);
  }

  public static ConfigCatClient provideConfigCatClient(ConfigCatModule instance,
      Resources resources) {
    return Preconditions.checkNotNullFromProvides(instance.provideConfigCatClient(resources));
  }
}
