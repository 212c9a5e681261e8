package app.di2;

import androidx.lifecycle.h_2;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;
import ui.viewholders.LifecycleScopedViewHolder;

/**
 * Supplies the LifecycleScopedViewHolder that RelayModule.createLifecycleScopedViewHolder builds
 * from a scope and an h_2.
 */
public final class SessionModel_Factory implements Factory<LifecycleScopedViewHolder> {
  private final RelayModule module;

  private final Provider<CoroutineScope> sessionProvider;

  private final Provider<h_2> lifecycleOwnerProvider;

  public SessionModel_Factory(RelayModule module, Provider<CoroutineScope> sessionProvider,
      Provider<h_2> lifecycleOwnerProvider) {
    this.module = module;
    this.sessionProvider = sessionProvider;
    this.lifecycleOwnerProvider = lifecycleOwnerProvider;
  }

  @Override
  public LifecycleScopedViewHolder get() {
    // The scope is passed first and the h_2 second, as createLifecycleScopedViewHolder expects.
    // Both are fetched again on each call.
    return provideSessionModel(module, sessionProvider.get(), lifecycleOwnerProvider.get());
  }

  public static SessionModel_Factory create(RelayModule module,
      Provider<CoroutineScope> sessionProvider,
      Provider<h_2> lifecycleOwnerProvider) {
    return new SessionModel_Factory(module, sessionProvider, lifecycleOwnerProvider);
  }

  public static LifecycleScopedViewHolder provideSessionModel(RelayModule instance,
      CoroutineScope session, h_2 lifecycleOwner) {
    // A null result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createLifecycleScopedViewHolder(session, lifecycleOwner));
  }
}
