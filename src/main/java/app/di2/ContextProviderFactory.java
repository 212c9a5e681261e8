/*
 * Supplies an AccountEventListenerRegistry derived from the PersonalInformationFragment. get()
 * resolves the fragment and calls PersonalInformationModule.providePersonalInformationView.
 * PersonalInformationFragmentProviderFactory takes the same module and the same fragment input.
 */
package app.di2;

import app.account.AccountEventListenerRegistry;
import app.account.PersonalInformationFragment;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ContextProviderFactory implements Factory<AccountEventListenerRegistry> {
  private final PersonalInformationModule module;

  private final Provider<PersonalInformationFragment> provider;

  public ContextProviderFactory(PersonalInformationModule module,
      Provider<PersonalInformationFragment> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public AccountEventListenerRegistry get() {
    return provideContext(module, provider.get());
  }

  public static ContextProviderFactory create(PersonalInformationModule module,
      Provider<PersonalInformationFragment> provider) {
    return new ContextProviderFactory(module, provider);
  }

  public static AccountEventListenerRegistry provideContext(PersonalInformationModule instance,
      PersonalInformationFragment fragment) {
    // Throws NullPointerException if the module returns null, instead of handing null to
    // consumers.
    return Preconditions.checkNotNullFromProvides(instance.providePersonalInformationView(fragment));
  }
}
