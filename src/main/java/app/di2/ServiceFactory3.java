package app.di2;

import app.account.AchievementsFragment;
import app.account.AchievementsListenerRegistry;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Builds the AchievementsListenerRegistry from an AchievementsFragment. The fragment is fetched
 * from its provider on every get(), so the callback is built from whichever fragment that provider
 * returns at that moment.
 */
public final class ServiceFactory3 implements Factory<AchievementsListenerRegistry> {
   private final ClassesCompletedModule module;

   private final Provider<AchievementsFragment> provider;

   public ServiceFactory3(ClassesCompletedModule module, Provider<AchievementsFragment> provider) {
      this.module = module;
      this.provider = provider;
   }

   public static ServiceFactory3 create(ClassesCompletedModule module,
       Provider<AchievementsFragment> provider) {
      return new ServiceFactory3(module, provider);
   }

   /**
    * A null from the module throws NullPointerException.
    */
   public static AchievementsListenerRegistry provideService(ClassesCompletedModule module, AchievementsFragment fragment) {
      return Preconditions.<AchievementsListenerRegistry>checkNotNullFromProvides(module.provideClassesCompletedStateCallback(fragment));
   }

   @Override
   public AchievementsListenerRegistry get() {
      return provideService(module, provider.get());
   }
}
