/*
 * Resolves three providers on each get() and passes their values to
 * ViewTrackingModule.provideViewTracker. A null FilterState from the module becomes a
 * NullPointerException. The static provideInteractor lets a caller skip providers and supply
 * resolved values directly, and create builds the factory from providers.
 */
package app.di2;

import androidx.lifecycle.Lifecycle;
import app.analytics.EventAnalytics;
import app.analytics.FilterState;
import app.analytics.ReserveModalEvent;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Builds a FilterState from a ReserveModalEvent, an EventAnalytics and a Lifecycle via
 * provideViewTracker on ViewTrackingModule.
 */
public final class ViewTrackerProviderFactory implements Factory<FilterState> {
  private final ViewTrackingModule module;

  /**
   * Supplies the ReserveModalEvent, the module method's first argument.
   */
  private final Provider<ReserveModalEvent> provider;

  /**
   * Supplies the EventAnalytics, the second argument.
   */
  private final Provider<EventAnalytics> provider2;

  /**
   * Supplies the Lifecycle, the third argument.
   */
  private final Provider<Lifecycle> lifecycleProvider;

  public ViewTrackerProviderFactory(ViewTrackingModule module,
      Provider<ReserveModalEvent> provider, Provider<EventAnalytics> provider2,
      Provider<Lifecycle> lifecycleProvider) {
    this.module = module;
    this.provider = provider;
    this.provider2 = provider2;
    this.lifecycleProvider = lifecycleProvider;
  }

  /**
   * The resolution order is ReserveModalEvent, then EventAnalytics, then Lifecycle, the same order in
   * which the module method takes them.
   */
  @Override
  public FilterState get() {
    return provideInteractor(module, provider.get(), provider2.get(), lifecycleProvider.get());
  }

  public static ViewTrackerProviderFactory create(ViewTrackingModule module,
      Provider<ReserveModalEvent> provider, Provider<EventAnalytics> provider2,
      Provider<Lifecycle> lifecycleProvider) {
    return new ViewTrackerProviderFactory(module, provider, provider2, lifecycleProvider);
  }

  /**
   * eventTracker holds the ReserveModalEvent, repository the EventAnalytics and application the
   * Lifecycle; all three go to provideViewTracker unchanged.
   */
  public static FilterState provideInteractor(ViewTrackingModule instance,
      ReserveModalEvent eventTracker, EventAnalytics repository, Lifecycle application) {
    return Preconditions.checkNotNullFromProvides(instance.provideViewTracker(eventTracker, repository, application));
  }
}
