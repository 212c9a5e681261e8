/*
 * Dagger factory that builds an AddressRepository by passing a Context and the addressConfig
 * value, each drawn from its own provider, to AddressModule.provideAddressRepository.
 * DaggerComponents wraps this factory in DoubleCheck, so the repository is obtained once per
 * parent component.
 */
package app.paymentsheet.injection;

import android.content.Context;

import app.address.AddressRepository;

import com.stripe.android.paymentsheet.addresselement.a_2;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddressRepositoryProvider implements Factory<AddressRepository> {
  private final AddressModule module;

  private final Provider<Context> contextProvider;

  private final Provider<a_2> addressConfigProvider;

  public AddressRepositoryProvider(AddressModule module, Provider<Context> contextProvider,
      Provider<a_2> addressConfigProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.addressConfigProvider = addressConfigProvider;
  }

  @Override
  public AddressRepository get() {
    // Both providers are read on every get, so without the DoubleCheck wrapper each call would
    // reach the module again.
    return newInstance(module, contextProvider.get(), addressConfigProvider.get());
  }

  public static AddressRepositoryProvider create(AddressModule module,
      Provider<Context> contextProvider, Provider<a_2> addressConfigProvider) {
    return new AddressRepositoryProvider(module, contextProvider, addressConfigProvider);
  }

  public static AddressRepository newInstance(AddressModule instance,
      Context context, a_2 addressConfig) {
    return instance.provideAddressRepository(context, addressConfig);
  }
}
