/*
 * Yields a LifecycleScopedViewHolder from a CoroutineScope and a Lifecycle. Both are resolved in
 * get() and passed to RelayModule.createScopedViewHolderRelay through the static
 * provideSessionModel. The holder type it produces is the input that
 * DataSourceFromSettings_Factory and ProfileDataSource_Factory take from their providers.
 */
package app.di2;

import androidx.lifecycle.Lifecycle;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;
import ui.viewholders.LifecycleScopedViewHolder;

/**
 * Supplies the LifecycleScopedViewHolder that RelayModule.createLifecycleScopedViewHolder builds
 * from a scope and a Lifecycle.
 */
public final class SessionModel_Factory implements Factory<LifecycleScopedViewHolder> {
  private final RelayModule module;

  private final Provider<CoroutineScope> sessionProvider;

  private final Provider<Lifecycle> lifecycleOwnerProvider;

  public SessionModel_Factory(RelayModule module, Provider<CoroutineScope> sessionProvider,
      Provider<Lifecycle> lifecycleOwnerProvider) {
    this.module = module;
    this.sessionProvider = sessionProvider;
    this.lifecycleOwnerProvider = lifecycleOwnerProvider;
  }

  @Override
  public LifecycleScopedViewHolder get() {
    // The scope is passed first and the Lifecycle second, as createLifecycleScopedViewHolder expects.
    // Both are fetched again on each call.
    return provideSessionModel(module, sessionProvider.get(), lifecycleOwnerProvider.get());
  }

  public static SessionModel_Factory create(RelayModule module,
      Provider<CoroutineScope> sessionProvider,
      Provider<Lifecycle> lifecycleOwnerProvider) {
    return new SessionModel_Factory(module, sessionProvider, lifecycleOwnerProvider);
  }

  public static LifecycleScopedViewHolder provideSessionModel(RelayModule instance,
      CoroutineScope session, Lifecycle lifecycleOwner) {
    // A null result from createScopedViewHolderRelay throws NullPointerException, so a holder
    // obtained through this factory is never null.
    return Preconditions.checkNotNullFromProvides(instance.createScopedViewHolderRelay(session, lifecycleOwner));
  }
}
