/*
 * Supplies a Fragment by taking an AccountPaymentOptionsFragment from its provider and passing it
 * through CreditsModule.provideCreditsFragment. get() delegates to the static
 * provideActivityFragment, which null-checks the module's result. Code that already holds a module
 * and a fragment can therefore get the same result without building a factory.
 */
package app.di2;

import app.account.AccountPaymentOptionsFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ActivityFragmentFactory implements Factory<androidx.fragment.app.Fragment> {
   private final CreditsModule module;

   /**
    * The fragment is fetched anew on every get() and never kept here, so how many fragments exist
    * is decided by the provider alone.
    */
   private final Provider<AccountPaymentOptionsFragment> provider;

   public ActivityFragmentFactory(CreditsModule module,
       Provider<AccountPaymentOptionsFragment> provider) {
      this.module = module;
      this.provider = provider;
   }

   public static ActivityFragmentFactory create(CreditsModule module,
       Provider<AccountPaymentOptionsFragment> provider) {
      return new ActivityFragmentFactory(module, provider);
   }

   public static androidx.fragment.app.Fragment provideActivityFragment(CreditsModule module,
       AccountPaymentOptionsFragment fragment) {
      return Preconditions.<androidx.fragment.app.Fragment>checkNotNullFromProvides(module.provideCreditsFragment(fragment));
   }

   @Override
   public androidx.fragment.app.Fragment get() {
      return provideActivityFragment(module, provider.get());
   }
}
