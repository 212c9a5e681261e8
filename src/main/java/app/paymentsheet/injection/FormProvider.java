/*
 * Dagger factory that builds a FormClient through AddressModule.provideForm from a Context and a
 * string, both drawn from providers. In DaggerComponents the string comes from
 * AddressStringProvider, and the result is cached by DoubleCheck.
 */
package app.paymentsheet.injection;

import android.content.Context;

import app.core.networking.FormClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FormProvider implements Factory<FormClient> {
  private final AddressModule module;

  private final Provider<Context> contextProvider;

  private final Provider<String> stringProvider;

  public FormProvider(AddressModule module, Provider<Context> contextProvider,
      Provider<String> stringProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.stringProvider = stringProvider;
  }

  @Override
  public FormClient get() {
    return newInstance(module, contextProvider.get(), stringProvider.get());
  }

  public static FormProvider create(AddressModule module, Provider<Context> contextProvider,
      Provider<String> stringProvider) {
    return new FormProvider(module, contextProvider, stringProvider);
  }

  public static FormClient newInstance(AddressModule instance, Context context,
      String string) {
    // A null client from the module throws NullPointerException here rather than being passed to
    // the reporter that consumes it.
    return Preconditions.checkNotNullFromProvides(instance.provideForm(context, string));
  }
}
