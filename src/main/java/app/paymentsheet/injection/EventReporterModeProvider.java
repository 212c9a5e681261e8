/*
 * Dagger factory for the event reporter mode from ReporterModule, served by one shared factory in
 * a nested holder. newInstance rejects a null mode with NullPointerException, so get never returns
 * null.
 */
package app.paymentsheet.injection;

import com.stripe.android.paymentsheet.analytics.EventReporter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EventReporterModeProvider implements Factory<EventReporter.Mode> {
  @Override
  public EventReporter.Mode get() {
    return newInstance();
  }

  public static EventReporterModeProvider create() {
    return InstanceHolder.instance();
  }

  public static EventReporter.Mode newInstance() {
    return Preconditions.checkNotNullFromProvides(ReporterModule.INSTANCE.provideMode());
  }

  private abstract static class InstanceHolder {
    private static final EventReporterModeProvider INSTANCE = new EventReporterModeProvider();

    static EventReporterModeProvider instance() {
      return INSTANCE;
    }
  }
}
