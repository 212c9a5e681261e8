/*
 * Supplies a ReserveModalEvent from ClassesCompletedModule.provideClassesCompletedViewedEvent,
 * which takes no arguments, so the factory holds only the module. Each get() calls the module
 * afresh, and checkNotNullFromProvides turns a null return into a NullPointerException.
 */
package app.di2;

import app.analytics.ReserveModalEvent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ManagerFactory implements Factory<ReserveModalEvent> {
  private final ClassesCompletedModule module;

  public ManagerFactory(ClassesCompletedModule module) {
    this.module = module;
  }

  public static ManagerFactory create(ClassesCompletedModule module) {
    return new ManagerFactory(module);
  }

  public static ReserveModalEvent provideManager(ClassesCompletedModule module) {
    return Preconditions.<ReserveModalEvent>checkNotNullFromProvides(module.provideClassesCompletedViewedEvent());
  }

  @Override
  public ReserveModalEvent get() {
    return provideManager(module);
  }
}
