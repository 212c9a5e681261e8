package app.providers;

import android.content.Context;
import android.content.res.Resources;

import x8.e_2;
import x8.i_2;

public final class AppResourcesFactory implements e_2<Resources> {
  private final R8.a_2<Context> appProvider;

  public AppResourcesFactory(R8.a_2<Context> appProvider) {
    this.appProvider = appProvider;
  }

  public static AppResourcesFactory create(R8.a_2<Context> appProvider) {
    return new AppResourcesFactory(appProvider);
  }

  /**
   * Delegates to ResourcesModule.INSTANCE and returns the result through i_2.e.
   */
  public static Resources provideResources(Context app) {
    return i_2.e(ResourcesModule.INSTANCE.provideResources(app));
  }

  @Override
  public Resources get() {
    // Reads the Context provider on every call, so each get() asks the module again.
    return provideResources(appProvider.get());
  }
}
