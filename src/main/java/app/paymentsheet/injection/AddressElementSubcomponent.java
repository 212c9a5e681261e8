/*
 * Dagger subcomponent contract. Its builder takes a Context and an addressConfig value, both of
 * which the builder in DaggerComponents requires before build, and the component then returns the
 * addressElement result.
 */
package app.paymentsheet.injection;

import android.content.Context;

public interface AddressElementSubcomponent {
  com.stripe.android.paymentsheet.addresselement.e_2 addressElement();

  interface AddressElementSubcomponentBuilder {
    AddressElementSubcomponentBuilder context(Context context);

    AddressElementSubcomponentBuilder addressConfig(
        com.stripe.android.paymentsheet.addresselement.a_2 addressConfig);

    AddressElementSubcomponent build();
  }
}
