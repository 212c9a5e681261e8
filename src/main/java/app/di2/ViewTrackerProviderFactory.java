package app.di2;

import androidx.lifecycle.h_2;
import app.events.EventAnalytics;
import app.events.FilterState;
import app.events.ReserveModalEvent;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Builds a FilterState from a ReserveModalEvent, an EventAnalytics and an h_2 via
 * provideViewTracker on ViewTrackingModule.
 */
public final class ViewTrackerProviderFactory implements Factory<FilterState> {
  private final ViewTrackingModule module;

  private final Provider<ReserveModalEvent> provider;

  private final Provider<EventAnalytics> provider2;

  private final Provider<h_2> lifecycleProvider;

  public ViewTrackerProviderFactory(ViewTrackingModule module,
      Provider<ReserveModalEvent> provider, Provider<EventAnalytics> provider2,
      Provider<h_2> lifecycleProvider) {
    this.module = module;
    this.provider = provider;
    this.provider2 = provider2;
    this.lifecycleProvider = lifecycleProvider;
  }

  /**
   * The resolution order is ReserveModalEvent, then EventAnalytics, then h_2, the same order in
   * which the module method takes them.
   */
  @Override
  public FilterState get() {
    return provideInteractor(module, provider.get(), provider2.get(), lifecycleProvider.get());
  }

  public static ViewTrackerProviderFactory create(ViewTrackingModule module,
      Provider<ReserveModalEvent> provider, Provider<EventAnalytics> provider2,
      Provider<h_2> lifecycleProvider) {
    return new ViewTrackerProviderFactory(module, provider, provider2, lifecycleProvider);
  }

  /**
   * A null module result throws NullPointerException.
   */
  public static FilterState provideInteractor(ViewTrackingModule instance,
      ReserveModalEvent eventTracker, EventAnalytics repository, h_2 application) {
    return Preconditions.checkNotNullFromProvides(instance.provideViewTracker(eventTracker, repository, application));
  }
}
