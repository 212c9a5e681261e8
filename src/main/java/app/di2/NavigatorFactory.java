/*
 * Creates a Navigator from six inputs (the activity, a back-press listener, auth state, settings,
 * tenant config and a Mixpanel tracker) through HomeNavigatorModule.provideHomeNavigator. The
 * constructor or create stores the Providers; get() resolves all six in declaration order and
 * hands them to the static provideNavigator, which refuses a null result. Nothing is cached, so
 * each get() runs the module method again. Navigator is also an input type of
 * ClassScheduleFactory, ScheduleFactory and ScreenPresenterFactory.
 */
package app.di2;

import androidx.appcompat.app.AppCompatActivity;
import app.analytics.MixpanelTracker;
import app.auth.AuthStateManager;
import com.caldano.gritty.persistence.SettingsHolder;
import com.caldano.gritty.repository.TenantConfigRepository;
import com.caldano.gritty.ui.navigation.Navigator;
import ui.base.BackPressListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NavigatorFactory implements Factory<Navigator> {
  private final HomeNavigatorModule module;

  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<BackPressListener> backPressListenerProvider;

  private final Provider<AuthStateManager> authStateManagerProvider;

  private final Provider<SettingsHolder> settingsHolderProvider;

  private final Provider<TenantConfigRepository> tenantConfigRepositoryProvider;

  private final Provider<MixpanelTracker> mixpanelTrackerProvider;

  /**
   * Stores references only; no Provider is invoked until get(), and a null Provider fails there
   * with NullPointerException.
   */
  public NavigatorFactory(HomeNavigatorModule module, Provider<AppCompatActivity> activityProvider,
      Provider<BackPressListener> backPressListenerProvider,
      Provider<AuthStateManager> authStateManagerProvider,
      Provider<SettingsHolder> settingsHolderProvider,
      Provider<TenantConfigRepository> tenantConfigRepositoryProvider,
      Provider<MixpanelTracker> mixpanelTrackerProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.backPressListenerProvider = backPressListenerProvider;
    this.authStateManagerProvider = authStateManagerProvider;
    this.settingsHolderProvider = settingsHolderProvider;
    this.tenantConfigRepositoryProvider = tenantConfigRepositoryProvider;
    this.mixpanelTrackerProvider = mixpanelTrackerProvider;
  }

  @Override
  public Navigator get() {
    // Called in parameter order: if authStateManagerProvider throws, the activity and back-press
    // listener have already been fetched, the remaining three are not, and no Navigator is built.
    return provideNavigator(module, activityProvider.get(), backPressListenerProvider.get(), authStateManagerProvider.get(), settingsHolderProvider.get(), tenantConfigRepositoryProvider.get(), mixpanelTrackerProvider.get());
  }

  public static NavigatorFactory create(HomeNavigatorModule module,
      Provider<AppCompatActivity> activityProvider,
      Provider<BackPressListener> backPressListenerProvider,
      Provider<AuthStateManager> authStateManagerProvider,
      Provider<SettingsHolder> settingsHolderProvider,
      Provider<TenantConfigRepository> tenantConfigRepositoryProvider,
      Provider<MixpanelTracker> mixpanelTrackerProvider) {
    return new NavigatorFactory(module, activityProvider, backPressListenerProvider, authStateManagerProvider, settingsHolderProvider, tenantConfigRepositoryProvider, mixpanelTrackerProvider);
  }

  /**
   * Lets a caller that already holds all six values build a Navigator without a factory instance;
   * a null from provideHomeNavigator makes checkNotNullFromProvides throw NullPointerException.
   */
  public static Navigator provideNavigator(HomeNavigatorModule instance,
      AppCompatActivity activity, BackPressListener backPressListener,
      AuthStateManager authStateManager, SettingsHolder settingsHolder,
      TenantConfigRepository tenantConfigRepository, MixpanelTracker mixpanelTracker) {
    return Preconditions.checkNotNullFromProvides(instance.provideHomeNavigator(activity, backPressListener, authStateManager, settingsHolder, tenantConfigRepository, mixpanelTracker));
  }
}
