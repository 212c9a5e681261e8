/*
 * Supplies a Fragment from PaymentMethodsModule.providePaymentMethodsFragment, fed an
 * AccountPaymentMethodsFragment taken from its provider on each get(). The static provideFragment
 * does the module call and the null check, so the factory instance adds only the lookup of that
 * fragment.
 */
package app.di2;

import app.account.AccountPaymentMethodsFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class FragmentFactory implements Factory<androidx.fragment.app.Fragment> {
   private final PaymentMethodsModule module;

   private final Provider<AccountPaymentMethodsFragment> provider;

   public FragmentFactory(PaymentMethodsModule module, Provider<AccountPaymentMethodsFragment> provider) {
      this.module = module;
      this.provider = provider;
   }

   /**
    * The declared return type is the base Fragment, so consumers cannot rely on the concrete type
    * the module returns.
    */
   public static androidx.fragment.app.Fragment provideFragment(PaymentMethodsModule module, AccountPaymentMethodsFragment fragment) {
      return Preconditions.<androidx.fragment.app.Fragment>checkNotNullFromProvides(module.providePaymentMethodsFragment(fragment));
   }

   public static FragmentFactory create(PaymentMethodsModule module,
       Provider<AccountPaymentMethodsFragment> provider) {
      return new FragmentFactory(module, provider);
   }

   @Override
   public androidx.fragment.app.Fragment get() {
      return provideFragment(module, provider.get());
   }
}
