/*
 * Static setters that each write one dependency straight into a field of a BuyCheckoutFragment,
 * with no checks, so a null argument is stored as given. The setters are independent and may run
 * in any order. The field a setter fills is given by its body: for example, setNavigator stores
 * the EventAnalytics and setNavigationHost stores the Navigator.
 */
package checkout;

import com.caldano.gritty.persistence.ThemeSettings;
import com.caldano.gritty.repository.TenantConfigRepository;
import com.caldano.gritty.ui.navigation.Navigator;

import app.featureflags.FeatureFlagStore;

import ui.viewholders.ComponentFactory;

public abstract class BuyCheckoutFragmentMembersInjector {
  public static void setPresenter(BuyCheckoutFragment instance, CheckoutViewModel checkoutStateMachine) {
    instance.checkoutStateMachine = checkoutStateMachine;
  }

  /**
   * Writes discountComponentFactory. setSettings takes the same ComponentFactory type but writes
   * lineComponentFactory, so swapping the two calls still compiles and swaps the fragment's two
   * factories.
   */
  public static void setRouter(BuyCheckoutFragment instance, ComponentFactory discountComponentFactory) {
    instance.discountComponentFactory = discountComponentFactory;
  }

  public static void setNavigator(BuyCheckoutFragment instance, app.analytics.EventAnalytics eventAnalytics) {
    instance.eventAnalytics = eventAnalytics;
  }

  public static void setDatabase(BuyCheckoutFragment instance, FeatureFlagStore featureFlagManager) {
    instance.featureFlagManager = featureFlagManager;
  }

  public static void setSettings(BuyCheckoutFragment instance,
      ComponentFactory lineComponentFactory) {
    instance.lineComponentFactory = lineComponentFactory;
  }

  public static void setNavigationHost(BuyCheckoutFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  public static void setRepository(BuyCheckoutFragment instance,
      TenantConfigRepository sharedPrefsRepository) {
    instance.sharedPrefsRepository = sharedPrefsRepository;
  }

  public static void setCache(BuyCheckoutFragment instance, ThemeSettings themePersistence6) {
    instance.themePersistence6 = themePersistence6;
  }
}
