/*
 * Backs the application's Room database, which has three tables: class notifications, customer
 * surveys and booking-window notifications. Each DAO getter creates its DAO on first use under a
 * lock on the database object and returns that same instance afterwards. createOpenHelper wires a
 * RoomOpenHelper delegate that creates, drops and validates the tables and forwards lifecycle
 * events to registered callbacks. createInvalidationTracker names the tables whose changes are
 * tracked, and clearAllTables empties all three together and then compacts the file.
 */
package com.caldano.gritty.room;

import app.survey.BookingWindowNotificationDao;
import survey.BookingWindowNotificationDao_Impl;
import app.survey.ClassNotificationDao;
import app.survey.CustomerSurveyDao;
import app.survey.CustomerSurveyDao2;
import survey.ClassNotificationDao_Impl;

import androidx.room.InvalidationTracker;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * These fields are volatile so that a DAO assigned inside the synchronized block on one thread
     * is seen fully built by a thread taking its getter's unlocked fast path.
     */
    private volatile CustomerSurveyDao surveyDao;
    private volatile BookingWindowNotificationDao bookingWindowNotificationDao;
    private volatile ClassNotificationDao classNotificationDao;

    @Override
    public CustomerSurveyDao getCustomerSurveyDao() {
        // Fast path: once the DAO is set, it is returned without taking the lock.
        if (this.surveyDao != null) {
            return this.surveyDao;
        } else {
            synchronized(this) {
                // Checked again under the lock because another thread may have created the DAO
                // between the first check and this point. Without it, two threads racing on first
                // use would each build a DAO and the later assignment would replace the earlier
                // one.
                if (this.surveyDao == null) {
                    this.surveyDao = new CustomerSurveyDao2(this);
                }

                return this.surveyDao;
            }
        }
    }

    @Override
    public BookingWindowNotificationDao getBookingWindowNotificationDao() {
        // Same double-checked creation as getCustomerSurveyDao, here for the booking-window DAO;
        // getClassNotificationDao below repeats it once more.
        if (this.bookingWindowNotificationDao != null) {
            return this.bookingWindowNotificationDao;
        } else {
            synchronized(this) {
                if (this.bookingWindowNotificationDao == null) {
                    this.bookingWindowNotificationDao = new BookingWindowNotificationDao_Impl(this);
                }

                return this.bookingWindowNotificationDao;
            }
        }
    }

    @Override
    public ClassNotificationDao getClassNotificationDao() {
        if (this.classNotificationDao != null) {
            return this.classNotificationDao;
        } else {
            synchronized(this) {
                if (this.classNotificationDao == null) {
                    this.classNotificationDao = new ClassNotificationDao_Impl(this);
                }

                return this.classNotificationDao;
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because no table has shadow tables and no views are declared.
        HashMap _shadowTablesMap = new HashMap(0);
        HashMap _viewTables = new HashMap(0);
        // The tracker watches writes to exactly these three tables. A table added to the schema
        // but not to this array would not refresh the queries that read it.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, new String[]{"ClassNotificationEntity", "CustomerSurveyEntity", "BookingWindowNotificationEntity"});
    }

    @Override
    protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration config) {
        // The delegate is built with schema version 7. The first string passed after the delegate
        // is the identity hash that createAllTables also writes. Room compares the stored hash
        // with these strings when it opens the file; a mismatch means the schema changed and leads
        // to migration and then onValidateSchema.
        RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(7) {
            @Override
            public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
            // Every column is NOT NULL and reservationId is the primary key, so the table holds at
            // most one row per reservation.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `ClassNotificationEntity` (`reservationId` INTEGER NOT NULL, `description` TEXT NOT NULL, `geodatetime` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `status` TEXT NOT NULL, `category` TEXT NOT NULL, `geoCheckInStartMillis` INTEGER NOT NULL, `geoCheckInEndMillis` INTEGER NOT NULL, `location` TEXT NOT NULL, PRIMARY KEY(`reservationId`))");
            _db.execSQL("CREATE TABLE IF NOT EXISTS `CustomerSurveyEntity` (`reservationId` INTEGER NOT NULL, `instructorId` INTEGER NOT NULL, `classTypeId` INTEGER NOT NULL, `classType` TEXT NOT NULL, `surveyDateTime` INTEGER NOT NULL, `isSurveyCompleted` INTEGER NOT NULL, PRIMARY KEY(`reservationId`))");
            _db.execSQL("CREATE TABLE IF NOT EXISTS `BookingWindowNotificationEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `homeLocation` TEXT NOT NULL, `bookingWindowTimeInMills` INTEGER NOT NULL)");
            // room_master_table holds a single row, id 42, whose identity_hash records the schema;
            // INSERT OR REPLACE overwrites that row instead of adding another.
            _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bbb66e324519552de8696bcd70119756')");
         }

         @Override
         public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
            // IF EXISTS lets the drop succeed even when some of the tables are absent.
            _db.execSQL("DROP TABLE IF EXISTS `ClassNotificationEntity`");
            _db.execSQL("DROP TABLE IF EXISTS `CustomerSurveyEntity`");
            _db.execSQL("DROP TABLE IF EXISTS `BookingWindowNotificationEntity`");
            // mCallbacks may be null when no callbacks were registered. Otherwise each callback is
            // told of the destructive migration after the tables are gone.
            List _callbacks = AppDatabase_Impl.this.mCallbacks;
            if (_callbacks != null) {
               Iterator iterator = _callbacks.iterator();

               while(iterator.hasNext()) {
                  RoomDatabase.Callback _callback = (RoomDatabase.Callback)iterator.next();
                  _callback.onDestructiveMigration(_db);
               }
            }

         }

         @Override
         public void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
            // Runs once the tables are first created, passing the new database to each callback in
            // list order.
            List _callbacks = AppDatabase_Impl.this.mCallbacks;
            if (_callbacks != null) {
               Iterator iterator = _callbacks.iterator();

               while(iterator.hasNext()) {
                  RoomDatabase.Callback _callback = (RoomDatabase.Callback)iterator.next();
                  _callback.onCreate(_db);
               }
            }

         }

         @Override
         public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
            // mDatabase is assigned before the tracker is initialised and before callbacks run, so
            // both see the open connection through the database object.
            AppDatabase_Impl.this.mDatabase = _db;
            AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
            List _callbacks = AppDatabase_Impl.this.mCallbacks;
            if (_callbacks != null) {
               Iterator iterator = _callbacks.iterator();

               while(iterator.hasNext()) {
                  RoomDatabase.Callback _callback = (RoomDatabase.Callback)iterator.next();
                  _callback.onOpen(_db);
               }
            }

         }

         @Override
         public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
         }

         @Override
         public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
            androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
         }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // Expected layout of ClassNotificationEntity. Each Column gives the name, SQL
                // type, not-null flag and primary-key position: reservationId has position 1 and
                // every other column 0, meaning not part of the key. The capacity 9 matches the
                // column count.
                HashMap _columnsClassNotificationEntity = new HashMap(9);
                _columnsClassNotificationEntity.put("reservationId", new androidx.room.util.TableInfo.Column("reservationId", "INTEGER", true, 1, null, 1));
                _columnsClassNotificationEntity.put("description", new androidx.room.util.TableInfo.Column("description", "TEXT", true, 0, null, 1));
                _columnsClassNotificationEntity.put("geodatetime", new androidx.room.util.TableInfo.Column("geodatetime", "INTEGER", true, 0, null, 1));
                _columnsClassNotificationEntity.put("priority", new androidx.room.util.TableInfo.Column("priority", "INTEGER", true, 0, null, 1));
                _columnsClassNotificationEntity.put("status", new androidx.room.util.TableInfo.Column("status", "TEXT", true, 0, null, 1));
                _columnsClassNotificationEntity.put("category", new androidx.room.util.TableInfo.Column("category", "TEXT", true, 0, null, 1));
                _columnsClassNotificationEntity.put("geoCheckInStartMillis", new androidx.room.util.TableInfo.Column("geoCheckInStartMillis", "INTEGER", true, 0, null, 1));
                _columnsClassNotificationEntity.put("geoCheckInEndMillis", new androidx.room.util.TableInfo.Column("geoCheckInEndMillis", "INTEGER", true, 0, null, 1));
                _columnsClassNotificationEntity.put("location", new androidx.room.util.TableInfo.Column("location", "TEXT", true, 0, null, 1));
                HashSet _foreignKeysClassNotificationEntity = new HashSet(0);
                HashSet _indicesClassNotificationEntity = new HashSet(0);
                androidx.room.util.TableInfo _infoClassNotificationEntity = new androidx.room.util.TableInfo("ClassNotificationEntity", _columnsClassNotificationEntity, _foreignKeysClassNotificationEntity, _indicesClassNotificationEntity);
                androidx.room.util.TableInfo _existingClassNotificationEntity = androidx.room.util.TableInfo.read(_db, "ClassNotificationEntity");
                // Any difference fails validation at once. For example, if the file's location
                // column allowed NULL, the two TableInfo objects would differ, the message would
                // show both layouts, and the remaining tables would not be checked.
                if (!_infoClassNotificationEntity.equals(_existingClassNotificationEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "ClassNotificationEntity(com.caldano.gritty.room.ClassNotificationEntity).\n Expected:\n" + _infoClassNotificationEntity + "\n Found:\n" + _existingClassNotificationEntity);
                } else {
                    // Reached only when ClassNotificationEntity matched; CustomerSurveyEntity is
                    // checked the same way with its six columns, again keyed by reservationId.
                    HashMap _columnsCustomerSurveyEntity = new HashMap(6);
                    _columnsCustomerSurveyEntity.put("reservationId", new androidx.room.util.TableInfo.Column("reservationId", "INTEGER", true, 1, null, 1));
                    _columnsCustomerSurveyEntity.put("instructorId", new androidx.room.util.TableInfo.Column("instructorId", "INTEGER", true, 0, null, 1));
                    _columnsCustomerSurveyEntity.put("classTypeId", new androidx.room.util.TableInfo.Column("classTypeId", "INTEGER", true, 0, null, 1));
                    _columnsCustomerSurveyEntity.put("classType", new androidx.room.util.TableInfo.Column("classType", "TEXT", true, 0, null, 1));
                    _columnsCustomerSurveyEntity.put("surveyDateTime", new androidx.room.util.TableInfo.Column("surveyDateTime", "INTEGER", true, 0, null, 1));
                    _columnsCustomerSurveyEntity.put("isSurveyCompleted", new androidx.room.util.TableInfo.Column("isSurveyCompleted", "INTEGER", true, 0, null, 1));
                    HashSet _foreignKeysCustomerSurveyEntity = new HashSet(0);
                    HashSet _indicesCustomerSurveyEntity = new HashSet(0);
                    androidx.room.util.TableInfo _infoCustomerSurveyEntity = new androidx.room.util.TableInfo("CustomerSurveyEntity", _columnsCustomerSurveyEntity, _foreignKeysCustomerSurveyEntity, _indicesCustomerSurveyEntity);
                    androidx.room.util.TableInfo _existingCustomerSurveyEntity = androidx.room.util.TableInfo.read(_db, "CustomerSurveyEntity");
                    if (!_infoCustomerSurveyEntity.equals(_existingCustomerSurveyEntity)) {
                        return new RoomOpenHelper.ValidationResult(false, "CustomerSurveyEntity(com.caldano.gritty.room.CustomerSurveyEntity).\n Expected:\n" + _infoCustomerSurveyEntity + "\n Found:\n" + _existingCustomerSurveyEntity);
                    } else {
                        // This is the last table, with three columns keyed by id. The empty
                        // foreign-key and index sets mean the file must have none either for the
                        // comparison to pass.
                        HashMap _columnsBookingWindowNotificationEntity = new HashMap(3);
                        _columnsBookingWindowNotificationEntity.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                        _columnsBookingWindowNotificationEntity.put("homeLocation", new androidx.room.util.TableInfo.Column("homeLocation", "TEXT", true, 0, null, 1));
                        _columnsBookingWindowNotificationEntity.put("bookingWindowTimeInMills", new androidx.room.util.TableInfo.Column("bookingWindowTimeInMills", "INTEGER", true, 0, null, 1));
                        HashSet _foreignKeysBookingWindowNotificationEntity = new HashSet(0);
                        HashSet _indicesBookingWindowNotificationEntity = new HashSet(0);
                        androidx.room.util.TableInfo _infoBookingWindowNotificationEntity = new androidx.room.util.TableInfo("BookingWindowNotificationEntity", _columnsBookingWindowNotificationEntity, _foreignKeysBookingWindowNotificationEntity, _indicesBookingWindowNotificationEntity);
                        androidx.room.util.TableInfo _existingBookingWindowNotificationEntity = androidx.room.util.TableInfo.read(_db, "BookingWindowNotificationEntity");
                        if (!_infoBookingWindowNotificationEntity.equals(_existingBookingWindowNotificationEntity)) {
                            return new RoomOpenHelper.ValidationResult(false, "BookingWindowNotificationEntity(com.caldano.gritty.room.BookingWindowNotificationEntity).\n Expected:\n" + _infoBookingWindowNotificationEntity + "\n Found:\n" + _existingBookingWindowNotificationEntity);
                        } else {
                            // All three tables matched, so validation succeeds with no message.
                            return new RoomOpenHelper.ValidationResult(true, null);
                        }
                    }
                }
            }
        }, "bbb66e324519552de8696bcd70119756", "08a17110b6e9011e3a88127362f7e368");
        // The helper gets the database name from config and uses _openCallback, so creation,
        // upgrade and open all go through the delegate above.
        androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    /**
     * Empties the three tables in one transaction, then checkpoints and compacts the file.
     */
    @Override
    public void clearAllTables() {
        // Throws if called on the main thread, since the deletes, checkpoint and VACUUM below all
        // block on disk work.
        super.assertNotMainThread();
        final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The three deletes share one transaction, so a failure in any of them leaves all
            // tables unchanged.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `ClassNotificationEntity`");
            _db.execSQL("DELETE FROM `CustomerSurveyEntity`");
            _db.execSQL("DELETE FROM `BookingWindowNotificationEntity`");
            super.setTransactionSuccessful();
        } finally {
            // In finally so the transaction always ends: it commits if setTransactionSuccessful
            // ran and rolls back otherwise. The checkpoint and VACUUM below still run after a
            // failed delete, before the exception propagates.
            super.endTransaction();
            // A FULL checkpoint copies the write-ahead log into the main file; the returned cursor
            // is closed at once because only the side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it runs only when this connection is
            // not in one, for example when the call is not nested in a caller's transaction.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public List getAutoMigrations(Map autoMigrationSpecs) {
        // No automatic migrations are declared, so an empty list is returned whatever specs are
        // passed.
        return new ArrayList();
    }

    @Override
    public Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public Map getRequiredTypeConverters() {
        // Maps each DAO interface to the type converters its implementation declares; Room checks
        // these against the converters supplied when the database is built.
        HashMap _typeConvertersMap = new HashMap();
        _typeConvertersMap.put(BookingWindowNotificationDao.class, BookingWindowNotificationDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(CustomerSurveyDao.class, CustomerSurveyDao2.emptyList());
        _typeConvertersMap.put(ClassNotificationDao.class, ClassNotificationDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
