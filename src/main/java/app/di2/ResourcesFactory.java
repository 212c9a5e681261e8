/*
 * Supplies Android Resources by passing a Context from its provider to
 * ResourcesModule.provideResources. Several factories in this package take Resources as an input.
 * Each get() asks for the Context and calls the module again, and checkNotNullFromProvides rejects
 * a null result.
 */
package app.di2;

import android.content.Context;
import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ResourcesFactory implements Factory<Resources> {
   private final ResourcesModule module;

   private final Provider<Context> provider;

   public ResourcesFactory(ResourcesModule module, Provider<Context> provider) {
      this.module = module;
      this.provider = provider;
   }

   public static ResourcesFactory create(ResourcesModule module, Provider<Context> provider) {
      return new ResourcesFactory(module, provider);
   }

   public static Resources provideResources(ResourcesModule module, Context context) {
      return Preconditions.<Resources>checkNotNullFromProvides(module.provideResources(context));
   }

   @Override
   public Resources get() {
      return provideResources(module, provider.get());
   }
}
