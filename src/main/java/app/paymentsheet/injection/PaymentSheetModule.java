/*
 * Static helper that returns the payment sheet object from a SheetModule, throwing
 * NullPointerException if the module returns null.
 */
package app.paymentsheet.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class PaymentSheetModule implements Factory<com.stripe.android.paymentsheet.k_2> {

    public static com.stripe.android.paymentsheet.k_2 providePaymentSheet(SheetModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.providePaymentSheet());
    }
}
