/*
 * Dagger subcomponent contract that produces an AddressInputViewModel. Its builder requires an
 * Application and a view model Config before build.
 */
package app.paymentsheet.injection;

import android.app.Application;

import app.addressinput.AddressInputViewModel;

public interface ApplicationSubcomponent {
  AddressInputViewModel factory();

  interface ApplicationSubcomponentBuilder {
    ApplicationSubcomponentBuilder application(Application application);

    ApplicationSubcomponentBuilder config(AddressInputViewModel.Config config);

    ApplicationSubcomponent build();
  }
}
