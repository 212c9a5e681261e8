/*
 * Dagger factory for a Set from ReporterModule.provideSet. create returns one shared factory from
 * a nested holder, and a null set throws NullPointerException.
 */
package app.paymentsheet.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

public final class SetProvider implements Factory<Set> {
  @Override
  public Set get() {
    return newInstance();
  }

  public static SetProvider create() {
    return InstanceHolder.instance();
  }

  public static Set newInstance() {
    return Preconditions.checkNotNullFromProvides(ReporterModule.INSTANCE.provideSet());
  }

  private abstract static class InstanceHolder {
    private static final SetProvider INSTANCE = new SetProvider();

    static SetProvider instance() {
      return INSTANCE;
    }
  }
}
