/*
 * Supplies a ReasonsListenerRegistry by passing a MembershipDetailFragment from its provider to
 * AccountMembershipDetailModule.provideAccountMembershipDetailStateCallback. That registry type is
 * the first input PresenterFactory2 takes for the membership detail view model. get() resolves the
 * fragment anew each time, and provideStore null-checks what the module returns.
 */
package app.di2;

import app.account.MembershipDetailFragment;
import app.account.ReasonsListenerRegistry;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class StoreFactory implements Factory<ReasonsListenerRegistry> {
   private final AccountMembershipDetailModule module;

   private final Provider<MembershipDetailFragment> provider;

   public StoreFactory(AccountMembershipDetailModule module,
       Provider<MembershipDetailFragment> provider) {
      this.module = module;
      this.provider = provider;
   }

   public static ReasonsListenerRegistry provideStore(AccountMembershipDetailModule module,
       MembershipDetailFragment fragment) {
      return Preconditions.<ReasonsListenerRegistry>checkNotNullFromProvides(module.provideAccountMembershipDetailStateCallback(fragment));
   }

   public static StoreFactory create(AccountMembershipDetailModule module,
       Provider<MembershipDetailFragment> provider) {
      return new StoreFactory(module, provider);
   }

   @Override
   public ReasonsListenerRegistry get() {
      return provideStore(module, provider.get());
   }
}
