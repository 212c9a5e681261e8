/*
 * Supplies a Fragment built by CountryDialogModule.provideCountryDialog from a CountryFragment.
 * get() fetches the CountryFragment first, then calls the static provideDialogFragment, whose null
 * check turns a null module result into a NullPointerException.
 */
package app.di2;

import app.locationselect.CountryFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DialogFragmentFactory implements Factory<androidx.fragment.app.Fragment> {
   private final CountryDialogModule module;

   private final Provider<CountryFragment> provider;

   public DialogFragmentFactory(CountryDialogModule module, Provider<CountryFragment> provider) {
      this.module = module;
      this.provider = provider;
   }

   /**
    * The result is typed as the base Fragment, so consumers see only that type, whatever concrete
    * class the module returns.
    */
   public static androidx.fragment.app.Fragment provideDialogFragment(CountryDialogModule module,
       CountryFragment fragment) {
      return Preconditions.<androidx.fragment.app.Fragment>checkNotNullFromProvides(module.provideCountryDialog(fragment));
   }

   public static DialogFragmentFactory create(CountryDialogModule module,
       Provider<CountryFragment> provider) {
      return new DialogFragmentFactory(module, provider);
   }

   @Override
   public androidx.fragment.app.Fragment get() {
      return provideDialogFragment(module, provider.get());
   }
}
