/*
 * Produces a ResultCallback: get() resolves a LifecycleScopedViewHolder and passes it to
 * RelayModule.bindScopedViewHolderRelayToSink through the static provideProfileDataSource.
 */
package app.di2;

import app.activityevents.ResultCallback;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import ui.viewholders.LifecycleScopedViewHolder;

public final class ProfileDataSource_Factory implements Factory<ResultCallback> {
  private final RelayModule module;

  private final Provider<LifecycleScopedViewHolder> settingsProvider;

  public ProfileDataSource_Factory(RelayModule module,
      Provider<LifecycleScopedViewHolder> settingsProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public ResultCallback get() {
    return provideProfileDataSource(module, settingsProvider.get());
  }

  public static ProfileDataSource_Factory create(RelayModule module,
      Provider<LifecycleScopedViewHolder> settingsProvider) {
    return new ProfileDataSource_Factory(module, settingsProvider);
  }

  public static ResultCallback provideProfileDataSource(RelayModule instance,
      LifecycleScopedViewHolder settings) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null.
    // DataSourceFromSettings_Factory binds the same holder type to events rather than to a sink.
    return Preconditions.checkNotNullFromProvides(instance.bindScopedViewHolderRelayToSink(settings));
  }
}
