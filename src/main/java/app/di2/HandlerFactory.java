/*
 * Passes the AccountPaymentMethodsFragment obtained on each get() to
 * providePaymentMethodsStateCallback. It returns the result unchanged once
 * checkNotNullFromProvides confirms it is not null. FragmentFactory draws on the same kind of
 * provider, so both results depend on which fragment instance that provider hands out at the
 * moment each is asked.
 */
package app.di2;

import app.account.AccountPaymentMethodsFragment;
import app.account.ReasonsUpdateListenerRegistry;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies the ReasonsUpdateListenerRegistry for an AccountPaymentMethodsFragment. It uses the same
 * module and fragment type as FragmentFactory but calls a different module method.
 */
public final class HandlerFactory implements Factory<ReasonsUpdateListenerRegistry> {
   private final PaymentMethodsModule module;

   /**
    * Asked once per get() and never stored, so two calls may see different fragments.
    */
   private final Provider<AccountPaymentMethodsFragment> provider;

   public HandlerFactory(PaymentMethodsModule module, Provider<AccountPaymentMethodsFragment> provider) {
      this.module = module;
      this.provider = provider;
   }

   public static HandlerFactory create(PaymentMethodsModule module,
       Provider<AccountPaymentMethodsFragment> provider) {
      return new HandlerFactory(module, provider);
   }

   public static ReasonsUpdateListenerRegistry provideHandler(PaymentMethodsModule module,
       AccountPaymentMethodsFragment fragment) {
      return Preconditions.<ReasonsUpdateListenerRegistry>checkNotNullFromProvides(module.providePaymentMethodsStateCallback(fragment));
   }

   @Override
   public ReasonsUpdateListenerRegistry get() {
      return provideHandler(module, provider.get());
   }
}
