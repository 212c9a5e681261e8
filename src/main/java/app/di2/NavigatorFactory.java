package app.di2;

import androidx.appcompat.app.c_2;
import app.analytics.MixpanelTracker;
import app.auth.AuthStateManager;
import com.caldano.gritty.persistence.SettingsHolder;
import com.caldano.gritty.repository.TenantConfigRepository;
import com.caldano.gritty.ui.navigation.Navigator;
import ui.base.BackPressListener;

import x8.e_2;
import x8.i_2;
import x8.j_2;

/**
 * Yields a Navigator from HomeNavigatorModule.provideHomeNavigator. Six dependencies, including
 * the activity from activityProvider, are fetched anew on every get(), and nothing is held between
 * calls.
 */
public final class NavigatorFactory implements e_2<Navigator> {
  private final HomeNavigatorModule module;

  private final j_2<c_2> activityProvider;

  private final j_2<BackPressListener> backPressListenerProvider;

  private final j_2<AuthStateManager> authStateManagerProvider;

  private final j_2<SettingsHolder> settingsHolderProvider;

  private final j_2<TenantConfigRepository> tenantConfigRepositoryProvider;

  private final j_2<MixpanelTracker> mixpanelTrackerProvider;

  /**
   * Stores references only. The activity isn't requested at construction, only when get() runs.
   */
  public NavigatorFactory(HomeNavigatorModule module, j_2<c_2> activityProvider,
      j_2<BackPressListener> backPressListenerProvider,
      j_2<AuthStateManager> authStateManagerProvider,
      j_2<SettingsHolder> settingsHolderProvider,
      j_2<TenantConfigRepository> tenantConfigRepositoryProvider,
      j_2<MixpanelTracker> mixpanelTrackerProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.backPressListenerProvider = backPressListenerProvider;
    this.authStateManagerProvider = authStateManagerProvider;
    this.settingsHolderProvider = settingsHolderProvider;
    this.tenantConfigRepositoryProvider = tenantConfigRepositoryProvider;
    this.mixpanelTrackerProvider = mixpanelTrackerProvider;
  }

  /**
   * Arguments are evaluated left to right, so activityProvider is read first and
   * mixpanelTrackerProvider last. If any get() throws, provideHomeNavigator is not called.
   */
  @Override
  public Navigator get() {
    return provideNavigator(module, activityProvider.get(), backPressListenerProvider.get(), authStateManagerProvider.get(), settingsHolderProvider.get(), tenantConfigRepositoryProvider.get(), mixpanelTrackerProvider.get());
  }

  public static NavigatorFactory create(HomeNavigatorModule module,
      j_2<c_2> activityProvider,
      j_2<BackPressListener> backPressListenerProvider,
      j_2<AuthStateManager> authStateManagerProvider,
      j_2<SettingsHolder> settingsHolderProvider,
      j_2<TenantConfigRepository> tenantConfigRepositoryProvider,
      j_2<MixpanelTracker> mixpanelTrackerProvider) {
    return new NavigatorFactory(module, activityProvider, backPressListenerProvider, authStateManagerProvider, settingsHolderProvider, tenantConfigRepositoryProvider, mixpanelTrackerProvider);
  }

  /**
   * The order must match provideHomeNavigator. It is repeated in the constructor, create and
   * get(), which must change together.
   */
  public static Navigator provideNavigator(HomeNavigatorModule instance,
      c_2 activity, BackPressListener backPressListener,
      AuthStateManager authStateManager, SettingsHolder settingsHolder,
      TenantConfigRepository tenantConfigRepository, MixpanelTracker mixpanelTracker) {
    return i_2.e(instance.provideHomeNavigator(activity, backPressListener, authStateManager, settingsHolder, tenantConfigRepository, mixpanelTracker));
  }
}
