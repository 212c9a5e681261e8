/*
 * Subcomponent contract built from an Application that hands out builders for the payment sheet
 * subcomponent.
 */
package app.paymentsheet.injection;

import android.app.Application;

public interface SheetSubcomponent {
  PaymentSheetSubcomponent.PaymentSheetSubcomponentBuilder paymentSheetSubcomponentBuilder();

  interface SheetSubcomponentBuilder {
    SheetSubcomponentBuilder application(Application application);

    SheetSubcomponent build();
  }
}
