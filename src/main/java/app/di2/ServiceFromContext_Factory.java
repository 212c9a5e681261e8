/*
 * Produces an AlertDialogHost from AlertManagerModule.provideAlertManager, resolving a Context on
 * each get().
 */
package app.di2;

import android.content.Context;
import app.activityevents.AlertDialogHost;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ServiceFromContext_Factory implements Factory<AlertDialogHost> {
  private final AlertManagerModule module;

  private final Provider<Context> contextProvider;

  public ServiceFromContext_Factory(AlertManagerModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AlertDialogHost get() {
    return provideService(module, contextProvider.get());
  }

  public static ServiceFromContext_Factory create(AlertManagerModule module,
      Provider<Context> contextProvider) {
    return new ServiceFromContext_Factory(module, contextProvider);
  }

  public static AlertDialogHost provideService(AlertManagerModule instance, Context context) {
    // The Context is cast to AppCompatActivity before the module call. A provider yielding any
    // other Context, such as an application context, makes this throw ClassCastException. A null
    // result from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideAlertManager((androidx.appcompat.app.AppCompatActivity) context));
  }
}
