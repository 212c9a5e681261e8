/*
 * Dagger factory for the enabled flag from ReporterModule. A single shared factory lives in a
 * nested holder created on first use.
 */
package app.paymentsheet.injection;

import dagger.internal.Factory;

public final class BooleanProvider implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The primitive boolean from newInstance is boxed into a Boolean here.
    return newInstance();
  }

  public static BooleanProvider create() {
    return InstanceHolder.instance();
  }

  public static boolean newInstance() {
    return ReporterModule.INSTANCE.provideEnabled();
  }

  private abstract static class InstanceHolder {
    private static final BooleanProvider INSTANCE = new BooleanProvider();

    static BooleanProvider instance() {
      return INSTANCE;
    }
  }
}
