/*
 * Supplies a Retrofit.Builder by passing the resolved Gson to ApiModule.provideRetrofit; each
 * get() calls the module again and null-checks its result.
 */
package app.di2;

import com.google.gson.Gson;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import retrofit2.Retrofit;

public final class RetrofitBuilderFactory implements Factory<Retrofit.Builder> {
  private final ApiModule module;

  /**
   * Gson handed to provideRetrofit.
   */
  private final Provider<Gson> gsonProvider;

  public RetrofitBuilderFactory(ApiModule module, Provider<Gson> gsonProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit.Builder get() {
    return provideRetrofit(module, gsonProvider.get());
  }

  public static RetrofitBuilderFactory create(ApiModule module, Provider<Gson> gsonProvider) {
    // Wraps the constructor only.
    return new RetrofitBuilderFactory(module, gsonProvider);
  }

  public static Retrofit.Builder provideRetrofit(ApiModule instance, Gson gson) {
    // A null builder from the module makes checkNotNullFromProvides throw NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideRetrofit(gson));
  }
}
