/*
 * Subcomponent contract whose builder takes a ViewModelStoreOwner and a SheetModule before build,
 * and which then exposes the payment sheet.
 */
package app.paymentsheet.injection;

public interface PaymentSheetSubcomponent {
  com.stripe.android.paymentsheet.m_2 paymentSheet();

  interface PaymentSheetSubcomponentBuilder {
    PaymentSheetSubcomponentBuilder viewModelStoreOwner(androidx.lifecycle.ViewModelStoreOwner viewModelStoreOwner);

    PaymentSheetSubcomponentBuilder sheetModule(SheetModule sheetModule);

    PaymentSheetSubcomponent build();
  }
}
