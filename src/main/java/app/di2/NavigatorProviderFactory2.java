/*
 * Supplies a Navigator from NavigationModule.provideNavigator; get() forwards to the static
 * provideNavigator.
 */
package app.di2;

import com.caldano.gritty.ui.navigation.Navigator;

public final class NavigatorProviderFactory2 implements dagger.internal.Factory<Navigator> {
  private final NavigationModule module;

  public NavigatorProviderFactory2(NavigationModule navigationModule) {
    this.module = navigationModule;
  }

  public static NavigatorProviderFactory2 create(NavigationModule navigationModule) {
    return new NavigatorProviderFactory2(navigationModule);
  }

  public static Navigator provideNavigator(NavigationModule navigationModule) {
    // As NavigationModule shows, each call logs and creates a new NavigationLogger, so every get()
    // yields a fresh instance. A null result would raise a NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(navigationModule.provideNavigator());
  }

  @Override
  public Navigator get() {
    return provideNavigator(module);
  }
}
