/*
 * Supplies a Fragment by passing a MembershipDetailFragment from its provider to
 * AccountMembershipDetailModule.provideAccountMembershipDetailFragment. The same module also backs
 * StoreFactory, which takes the same fragment type, and PresenterFactory2. The static
 * provideScreenFragment does the module call and the null check, while get() only looks up the
 * fragment first.
 */
package app.di2;

import app.account.MembershipDetailFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ScreenFragmentFactory2 implements Factory<androidx.fragment.app.Fragment> {
   private final AccountMembershipDetailModule module;

   private final Provider<MembershipDetailFragment> provider;

   public ScreenFragmentFactory2(AccountMembershipDetailModule module,
       Provider<MembershipDetailFragment> provider) {
      this.module = module;
      this.provider = provider;
   }

   public static androidx.fragment.app.Fragment provideScreenFragment(AccountMembershipDetailModule module,
       MembershipDetailFragment fragment) {
      return Preconditions.<androidx.fragment.app.Fragment>checkNotNullFromProvides(module.provideAccountMembershipDetailFragment(fragment));
   }

   public static ScreenFragmentFactory2 create(AccountMembershipDetailModule module,
       Provider<MembershipDetailFragment> provider) {
      return new ScreenFragmentFactory2(module, provider);
   }

   @Override
   public androidx.fragment.app.Fragment get() {
      return provideScreenFragment(module, provider.get());
   }
}
