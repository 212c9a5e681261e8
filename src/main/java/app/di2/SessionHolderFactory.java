/*
 * Runs the AccountPaymentOptionsFragment from the provider through
 * CreditsModule.provideCreditsStateCallback and returns the result once checkNotNullFromProvides
 * has confirmed it is not null. ActivityFragmentFactory feeds the same fragment type into
 * provideCreditsFragment, and ScopeFactory takes this registry type as the first input of the
 * credits presenter, so all three rely on CreditsModule.
 */
package app.di2;

import app.account.AccountPaymentOptionsFragment;
import app.account.AccountPaymentOptionsListenerRegistry;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies the AccountPaymentOptionsListenerRegistry for an AccountPaymentOptionsFragment. The fragment is resolved
 * anew on every get(), so the callback follows the provider's current fragment.
 */
public final class SessionHolderFactory implements Factory<AccountPaymentOptionsListenerRegistry> {
   private final CreditsModule module;

   private final Provider<AccountPaymentOptionsFragment> provider;

   public SessionHolderFactory(CreditsModule module,
       Provider<AccountPaymentOptionsFragment> provider) {
      this.module = module;
      this.provider = provider;
   }

   public static SessionHolderFactory create(CreditsModule module,
       Provider<AccountPaymentOptionsFragment> provider) {
      return new SessionHolderFactory(module, provider);
   }

   /**
    * Callers that already hold a fragment can use this static method directly and skip the
    * provider.
    */
   public static AccountPaymentOptionsListenerRegistry provideSessionHolder(CreditsModule module,
       AccountPaymentOptionsFragment fragment) {
      return Preconditions.<AccountPaymentOptionsListenerRegistry>checkNotNullFromProvides(module.provideCreditsStateCallback(fragment));
   }

   @Override
   public AccountPaymentOptionsListenerRegistry get() {
      return provideSessionHolder(module, provider.get());
   }
}
