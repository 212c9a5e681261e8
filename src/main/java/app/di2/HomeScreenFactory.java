package app.di2;

import com.caldano.gritty.ui.home.HomeFragment;
import com.caldano.gritty.ui.home.HomeListener;

import x8.e_2;
import x8.i_2;
import x8.j_2;

/**
 * Builds a HomeListener from HomeModule.provideHomeView, feeding it the HomeFragment from
 * viewModelProvider. Nothing is cached between get() calls.
 */
public final class HomeScreenFactory implements e_2<HomeListener> {
  private final HomeModule module;

  private final j_2<HomeFragment> viewModelProvider;

  public HomeScreenFactory(HomeModule module, j_2<HomeFragment> viewModelProvider) {
    this.module = module;
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public HomeListener get() {
    return provideHomeScreen(module, viewModelProvider.get());
  }

  public static HomeScreenFactory create(HomeModule module,
      j_2<HomeFragment> viewModelProvider) {
    return new HomeScreenFactory(module, viewModelProvider);
  }

  /**
   * The module's result passes through i_2.e, and that return value is what callers get.
   */
  public static HomeListener provideHomeScreen(HomeModule instance, HomeFragment homeFragment) {
    return i_2.e(instance.provideHomeView(homeFragment));
  }
}
