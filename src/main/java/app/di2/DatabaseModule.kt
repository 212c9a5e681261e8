/*
 * Opens the Room AppDatabase on the application context with the migration chain from version 1 to
 * 7.
 */
package app.di2

import android.content.Context
import androidx.room.Room
import app.logging.AppLogger
import com.caldano.gritty.room.AppDatabase
import dagger.Module
import dagger.Provides

/**
 * Module responsible for creating the Room database.
 */

@Module
class DatabaseModule {
    init {
        AppLogger.logProvide()
    }

    @Provides
    fun provideDatabase(context: Context): AppDatabase {
        AppLogger.logProvide()
        // Room opens the file by this name, so renaming it leaves existing data behind; a schema
        // step missing from the migration chain makes Room throw on open, since no destructive
        // fallback is set.
        val build = Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "com.caldano.nakedmindstudio_clientapp_db")
                .addMigrations(AppDatabase.migration1To2)
                .addMigrations(AppDatabase.migration2To3)
                .addMigrations(AppDatabase.migration3To4)
                .addMigrations(AppDatabase.migration4To5)
                .addMigrations(AppDatabase.migration5To6)
                .addMigrations(AppDatabase.migration6To7)
                .build()

        return build
    }
}
