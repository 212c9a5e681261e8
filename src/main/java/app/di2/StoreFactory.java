package app.di2;

import app.account.MembershipDetailFragment;
import app.account.MembershipDetailStateCallback;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class StoreFactory implements Factory<MembershipDetailStateCallback> {
   private final AccountMembershipDetailModule module;

   private final Provider<MembershipDetailFragment> provider;

   public StoreFactory(AccountMembershipDetailModule module,
       Provider<MembershipDetailFragment> provider) {
      this.module = module;
      this.provider = provider;
   }

   public static MembershipDetailStateCallback provideStore(AccountMembershipDetailModule module,
       MembershipDetailFragment fragment) {
      return Preconditions.<MembershipDetailStateCallback>checkNotNullFromProvides(module.provideAccountMembershipDetailStateCallback(fragment));
   }

   public static StoreFactory create(AccountMembershipDetailModule module,
       Provider<MembershipDetailFragment> provider) {
      return new StoreFactory(module, provider);
   }

   @Override
   public MembershipDetailStateCallback get() {
      return provideStore(module, provider.get());
   }
}
