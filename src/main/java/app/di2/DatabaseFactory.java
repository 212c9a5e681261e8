/*
 * Supplies the AppDatabase by handing a Context from its provider to
 * DatabaseModule.provideDatabase. Nothing is cached here: every get() asks the module again, so
 * any single-instance guarantee has to come from how this factory is wrapped or from the module
 * itself.
 */
package app.di2;

import android.content.Context;

import com.caldano.gritty.room.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseFactory implements Factory<AppDatabase> {
   private final DatabaseModule module;

   private final Provider<Context> provider;

   public DatabaseFactory(DatabaseModule module, Provider<Context> provider) {
      this.module = module;
      this.provider = provider;
   }

   public static DatabaseFactory create(DatabaseModule module, Provider<Context> provider) {
      return new DatabaseFactory(module, provider);
   }

   public static AppDatabase provideDatabase(DatabaseModule module, Context context) {
      return Preconditions.<AppDatabase>checkNotNullFromProvides(module.provideDatabase(context));
   }

   @Override
   public AppDatabase get() {
      return provideDatabase(module, provider.get());
   }
}
