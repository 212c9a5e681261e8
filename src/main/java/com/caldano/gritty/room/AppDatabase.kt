/*
 * Defines the app's Room database over three notification and survey tables and keeps the
 * hand-written steps that upgrade an on-device schema from version 1 up to version 7. Each
 * Migration object covers exactly one version step, so Room can chain them in order, for example
 * 3→4→5 for a device on version 3. Room checks the resulting tables against the entity classes
 * after migrating, so each SQL statement must match its entity's columns, types and nullability
 * exactly. The DAO properties are the only way the rest of the app reaches the tables.
 */
package com.caldano.gritty.room

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.R
import app.survey.BookingWindowNotificationDao
import app.survey.BookingWindowNotificationEntity
import app.survey.ClassNotificationEntity
import app.survey.CustomerSurveyEntity
import app.survey.ClassNotificationDao
import app.survey.CustomerSurveyDao

// Version 2: Add geoCheckInEndMillis field to ClassNotificationEntity
// Version 3: Add geoCheckInStartMillis field to ClassNotificationEntity
// Version 4: Add ClassNotificationEntity.location to be the default class location
// Version 5: Add CustomerSurveyEntity table
// Version 6: removed instructorId as primary key in CustomerSurveyEntity
// Version 7: Add BookingWindowNotificationEntity table
@Database(
    version = 7,
    entities = [
        ClassNotificationEntity::class,
        CustomerSurveyEntity::class,
        BookingWindowNotificationEntity::class,
    ],
    autoMigrations = [
    ],
)
abstract class AppDatabase : RoomDatabase() {

    /**
     * Room supplies the implementations of these abstract DAO accessors; callers reach each table
     * only through them.
     */
    abstract val classNotificationDao: ClassNotificationDao

    abstract val customerSurveyDao: CustomerSurveyDao

    abstract val bookingWindowNotificationDao: BookingWindowNotificationDao

    companion object {

        /**
         * SQLite only allows a NOT NULL column to be added with a non-null default, so existing
         * rows start at 0 here.
         */
        val migration1To2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "ALTER TABLE ClassNotificationEntity ADD COLUMN " +
                            "'geoCheckInEndMillis' INTEGER NOT NULL DEFAULT 0"
                )
            }
        }

        /**
         * Same pattern as the previous step: rows that already exist get geoCheckInStartMillis =
         * 0.
         */
        val migration2To3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "ALTER TABLE ClassNotificationEntity ADD COLUMN " +
                            "'geoCheckInStartMillis' INTEGER NOT NULL DEFAULT 0"
                )
            }
        }

        val migration3To4: Migration = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The default is read from app resources when the migration runs, so
                // GrittyApplication must already be set up, and old rows take whatever string the
                // resource resolves to on that device at that moment.
                val defaultLocation =
                    GrittyApplication.getInstance().resources.getString(R.string.default_location)
                // single quotes are doubled so the value stays a valid SQL literal
                database.execSQL(
                    "ALTER TABLE ClassNotificationEntity ADD COLUMN " +
                            "'location' TEXT NOT NULL DEFAULT '${defaultLocation.replace("'", "''")}'"
                )
            }
        }

        val migration4To5: Migration = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // With instructorId as the primary key, this version-5 table holds at most one
                // survey row per instructor.
                database.execSQL("CREATE TABLE IF NOT EXISTS " +
                        "CustomerSurveyEntity " +
                        "(" +
                        "instructorId INTEGER PRIMARY KEY NOT NULL, " +
                        "reservationId INTEGER NOT NULL, " +
                        "userId INTEGER NOT NULL, " +
                        "classTypeId INTEGER NOT NULL, " +
                        "classType TEXT NOT NULL, " +
                        "surveyDateTime INTEGER NOT NULL, " +
                        "isSurveyCompleted INTEGER NOT NULL" +
                        ");")
            }
        }

        val migration5To6: Migration = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite cannot change a primary key in place, so the table is rebuilt: create a
                // copy keyed by reservationId, copy rows, drop the old table, rename the copy. The
                // new table has no userId column, so that data is not carried over.
                database.execSQL("CREATE TABLE IF NOT EXISTS " +
                        "CustomerSurveyEntityTemp " +
                        "(" +
                        "reservationId INTEGER PRIMARY KEY NOT NULL, " +
                        "instructorId INTEGER NOT NULL, " +
                        "classTypeId INTEGER NOT NULL, " +
                        "classType TEXT NOT NULL, " +
                        "surveyDateTime INTEGER NOT NULL, " +
                        "isSurveyCompleted INTEGER NOT NULL" +
                        ");"
                )

                // If two old rows share a reservationId, this INSERT hits the new primary key's
                // uniqueness rule and the migration fails.
                database.execSQL(
                    "INSERT INTO CustomerSurveyEntityTemp ("+
                            "reservationId, instructorId, classTypeId, classType, surveyDateTime, isSurveyCompleted) "+
                            "SELECT reservationId, instructorId, classTypeId, classType, surveyDateTime, isSurveyCompleted FROM CustomerSurveyEntity"
                )

                // The drop must come before the rename, because renaming onto a name that is still
                // in use fails.
                database.execSQL("DROP TABLE CustomerSurveyEntity")
                database.execSQL("ALTER TABLE CustomerSurveyEntityTemp RENAME TO CustomerSurveyEntity")
            }
        }

        val migration6To7: Migration = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Version 7 only adds a new table, so existing tables and rows are left untouched.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS " +
                            "BookingWindowNotificationEntity " +
                            "(" +
                            "id INTEGER PRIMARY KEY NOT NULL, " +
                            "homeLocation TEXT NOT NULL, " +
                            "bookingWindowTimeInMills INTEGER NOT NULL" +
                            ");"
                )
            }
        }
    }
}
