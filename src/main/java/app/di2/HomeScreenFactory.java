/*
 * Produces a HomeListener by passing a HomeFragment to HomeModule.provideHomeView; each get()
 * fetches the fragment and calls the static provideHomeScreen, keeping nothing between calls.
 */
package app.di2;

import com.caldano.gritty.ui.home.HomeFragment;
import com.caldano.gritty.ui.home.HomeListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class HomeScreenFactory implements Factory<HomeListener> {
  private final HomeModule module;

  /**
   * Despite its name it supplies a HomeFragment, which becomes the single argument to
   * provideHomeView.
   */
  private final Provider<HomeFragment> viewModelProvider;

  public HomeScreenFactory(HomeModule module, Provider<HomeFragment> viewModelProvider) {
    this.module = module;
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public HomeListener get() {
    return provideHomeScreen(module, viewModelProvider.get());
  }

  public static HomeScreenFactory create(HomeModule module,
      Provider<HomeFragment> viewModelProvider) {
    return new HomeScreenFactory(module, viewModelProvider);
  }

  /**
   * The module's result passes through Preconditions.e, and that return value is what callers get.
   */
  public static HomeListener provideHomeScreen(HomeModule instance, HomeFragment homeFragment) {
    // A null from provideHomeView makes checkNotNullFromProvides throw NullPointerException rather
    // than reach the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideHomeView(homeFragment));
  }
}
