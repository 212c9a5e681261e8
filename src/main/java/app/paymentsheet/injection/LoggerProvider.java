/*
 * Dagger factory for a logger function from LoggerModule.provideLogger. The source provider is
 * handed over without being resolved.
 */
package app.paymentsheet.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlin.jvm.functions.Function0;

public final class LoggerProvider implements Factory<Function0> {
  private final Provider sourceProvider;

  public LoggerProvider(Provider sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public Function0 get() {
    return newInstance(sourceProvider);
  }

  public static LoggerProvider create(Provider sourceProvider) {
    return new LoggerProvider(sourceProvider);
  }

  public static Function0 newInstance(Provider sourceProvider) {
    // Throws NullPointerException when the module returns no logger.
    return Preconditions.checkNotNullFromProvides(LoggerModule.INSTANCE.provideLogger(sourceProvider));
  }
}
