/*
 * Exposes the PersonalInformationFragment as a Fragment through
 * PersonalInformationModule.providePersonalInformationFragment. Each get() resolves the fragment
 * again and repeats the module call. ContextProviderFactory takes the same inputs for its listener
 * registry.
 */
package app.di2;

import androidx.fragment.app.Fragment;
import app.account.PersonalInformationFragment;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Typed as Factory<Fragment>, so consumers see the base Fragment type only.
 */
public final class PersonalInformationFragmentProviderFactory implements Factory<Fragment> {
  private final PersonalInformationModule module;

  private final Provider<PersonalInformationFragment> provider;

  public PersonalInformationFragmentProviderFactory(PersonalInformationModule module,
      Provider<PersonalInformationFragment> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public Fragment get() {
    return provideFragment(module, provider.get());
  }

  public static PersonalInformationFragmentProviderFactory create(PersonalInformationModule module,
      Provider<PersonalInformationFragment> provider) {
    return new PersonalInformationFragmentProviderFactory(module, provider);
  }

  public static Fragment provideFragment(PersonalInformationModule instance,
      PersonalInformationFragment fragment) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.providePersonalInformationFragment(fragment));
  }
}
