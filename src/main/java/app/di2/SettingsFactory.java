/*
 * Supplies a ReserveModalEvent from CreateAccountModule.provideSignUpViewedEvent, an argument-free
 * module method called again on every get().
 */
package app.di2;

import app.analytics.ReserveModalEvent;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsFactory implements Factory<ReserveModalEvent> {
  private final CreateAccountModule module;

  public SettingsFactory(CreateAccountModule module) {
    this.module = module;
  }

  @Override
  public ReserveModalEvent get() {
    return provideSignUpViewedEvent(module);
  }

  public static SettingsFactory create(CreateAccountModule module) {
    // Wraps the constructor only.
    return new SettingsFactory(module);
  }

  public static ReserveModalEvent provideSignUpViewedEvent(CreateAccountModule instance) {
    // A null event makes checkNotNullFromProvides throw NullPointerException instead of reaching
    // callers.
    return Preconditions.checkNotNullFromProvides(instance.provideSignUpViewedEvent());
  }
}
