/*
 * Dagger factory that derives a String from the addressConfig value through
 * AddressModule.provideAddressString. In DaggerComponents this string feeds FormProvider.
 */
package app.paymentsheet.injection;

import com.stripe.android.paymentsheet.addresselement.a_2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AddressStringProvider implements Factory<String> {
  private final AddressModule module;

  private final Provider<a_2> addressConfigProvider;

  public AddressStringProvider(AddressModule module, Provider<a_2> addressConfigProvider) {
    this.module = module;
    this.addressConfigProvider = addressConfigProvider;
  }

  @Override
  public String get() {
    return newInstance(module, addressConfigProvider.get());
  }

  public static AddressStringProvider create(AddressModule module,
      Provider<a_2> addressConfigProvider) {
    return new AddressStringProvider(module, addressConfigProvider);
  }

  public static String newInstance(AddressModule instance, a_2 addressConfig) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so
    // consumers never receive a null string.
    return Preconditions.checkNotNullFromProvides(instance.provideAddressString(addressConfig));
  }
}
