/*
 * Static setters that put four dependencies into fields of a BuyFlowActivity, one field per
 * setter, with no checks. setViewModel writes the back handler, setFactory the
 * OneTimePaymentViewModel relay and setRouter the Stripe controller. BuyFlowActivity sits in
 * another package, so these fields must be public.
 */
package checkout;

import com.caldano.gritty.ui.buy.BuyFlowActivity;
import com.caldano.gritty.ui.navigation.Navigator;

import app.payment.stripe.StripePaymentController;

import ui.base.ActivityBackHandler;

public abstract class BuyFlowActivityMembers {
  public static void setViewModel(BuyFlowActivity instance, ActivityBackHandler backHandler) {
    instance.backHandler = backHandler;
  }

  public static void setNavigator(BuyFlowActivity instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  public static void setFactory(BuyFlowActivity instance,
      OneTimePaymentViewModel oneTimePaymentEventRelay) {
    instance.oneTimePaymentEventRelay = oneTimePaymentEventRelay;
  }

  public static void setRouter(BuyFlowActivity instance, StripePaymentController stripeManager) {
    instance.stripeManager = stripeManager;
  }
}
