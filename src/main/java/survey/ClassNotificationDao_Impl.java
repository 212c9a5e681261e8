/*
 * Stores class reminders as ClassNotificationEntity rows in Room and reads them back through
 * suspend-style methods that take a Continuation. Inserts go through a reused insertion adapter.
 * Both deletes go through the private execute helper, with a Binder lambda that fills in the
 * single argument. Both reads map cursor rows through read. Each write runs in its own
 * transaction, and each pooled query is released after its cursor is closed.
 */
package survey;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.survey.ClassNotificationDao;
import app.survey.ClassNotificationEntity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for ClassNotificationEntity, written as Room writes its DAOs: each method passes its
 * work to CoroutinesRoom.execute, and every query or statement is released in a finally block.
 */
public final class ClassNotificationDao_Impl implements ClassNotificationDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<ClassNotificationEntity> insertionAdapter;

    private final SharedSQLiteStatement deleteByReservationIdStatement;

    /**
     * Shared statement for pruning rows whose geodatetime is earlier than a given time.
     */
    private final SharedSQLiteStatement deleteOldStatement;

    public ClassNotificationDao_Impl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter<ClassNotificationEntity>(roomDatabase) {
            @Override
            protected String createQuery() {
                // OR REPLACE: if the new row conflicts with a stored one on a unique key, the
                // stored row is replaced instead of the insert failing.
                return "INSERT OR REPLACE INTO `ClassNotificationEntity` (`reservationId`,`description`,`geodatetime`,`priority`,`status`,`category`,`geoCheckInStartMillis`,`geoCheckInEndMillis`,`location`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, ClassNotificationEntity entity) {
                // Positions 1 to 9 follow the column list above; reordering one without the other
                // stores values in the wrong columns.
                statement.bindLong(1, entity.getReservationId());
                statement.bindString(2, entity.getDescription());
                // Times are stored as epoch milliseconds, which DateTime(long) reads back in
                // toClassNotificationInfo.
                statement.bindLong(3, entity.getGeodatetime());
                statement.bindLong(4, entity.getPriority());
                statement.bindString(5, entity.getStatus());
                statement.bindString(6, entity.getCategory());
                statement.bindLong(7, entity.getGeoCheckInStartMillis());
                statement.bindLong(8, entity.getGeoCheckInEndMillis());
                statement.bindString(9, entity.getLocation());
            }
        };
        this.deleteByReservationIdStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM ClassNotificationEntity WHERE reservationId = ?";
            }
        };
        this.deleteOldStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Strict less-than, so a reminder whose time equals the cutoff is kept. E.g.
                // cutoff 1000 deletes geodatetime 999 but not 1000.
                return "DELETE FROM ClassNotificationEntity WHERE geodatetime < ?";
            }
        };
    }

    // This DAO needs no type converters.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object insert(ClassNotificationEntity entity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                ClassNotificationDao_Impl.this.database.beginTransaction();
                try {
                    ClassNotificationDao_Impl.this.insertionAdapter.insert(entity);
                    ClassNotificationDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ClassNotificationDao_Impl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object findByReservationId(String reservationId, Continuation<? super ClassNotificationEntity> continuation) {
        // One argument slot, filled with the reservation id below. The pooled query is released in
        // the callable's finally.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM ClassNotificationEntity WHERE reservationId = ?", 1);
        acquire.bindString(1, reservationId);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<ClassNotificationEntity>() {
            public ClassNotificationEntity call() throws Exception {
                Cursor query = DBUtil.query(ClassNotificationDao_Impl.this.database, acquire, false, (CancellationSignal) null);
                try {
                    // Only the first matching row is read; no match gives null.
                    return query.moveToFirst() ? read(query) : null;
                } finally {
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteByReservationId(String reservationId, Continuation<? super Unit> continuation) {
        // The lambda binds the id as the one argument of the shared delete statement before
        // execute runs it.
        return execute(this.deleteByReservationIdStatement, statement -> statement.bindString(1, reservationId), continuation);
    }

    @Override
    public Object deleteAllOldNotifications(long nowMillis, Continuation<? super Unit> continuation) {
        // nowMillis is the cutoff: rows with geodatetime below it are deleted, and rows at or
        // after it stay.
        return execute(this.deleteOldStatement, statement -> statement.bindLong(1, nowMillis), continuation);
    }

    @Override
    public Object getAllNotifications(Continuation<? super List<ClassNotificationEntity>> continuation) {
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM ClassNotificationEntity", 0);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<List<ClassNotificationEntity>>() {
            public List<ClassNotificationEntity> call() throws Exception {
                Cursor query = DBUtil.query(ClassNotificationDao_Impl.this.database, acquire, false, (CancellationSignal) null);
                try {
                    // Presized to the row count. An empty table gives an empty list, never null.
                    List<ClassNotificationEntity> result = new ArrayList<>(query.getCount());
                    // moveToNext starts from the position before the first row and visits each row
                    // once. The order is whatever SQLite returns, since the query has no ORDER BY.
                    while (query.moveToNext()) {
                        result.add(read(query));
                    }
                    return result;
                } finally {
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

    /**
     * Lets both delete methods share execute while each binds its own argument type.
     */
    private interface Binder {
        void bind(SupportSQLiteStatement statement);
    }

    // Runs one shared delete statement in a write transaction.
    private Object execute(SharedSQLiteStatement shared, Binder binder, Continuation<? super Unit> continuation) {
        // Write mode, as in insert. The statement is acquired and bound inside the callable, so
        // binding happens where the delete runs.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement acquire = shared.acquire();
                binder.bind(acquire);
                try {
                    // Begun after binding. The inner finally ends the transaction, and the outer
                    // one returns the statement to the shared pool, even when the delete throws.
                    ClassNotificationDao_Impl.this.database.beginTransaction();
                    try {
                        acquire.executeUpdateDelete();
                        // Skipped if executeUpdateDelete throws, so endTransaction rolls the
                        // delete back.
                        ClassNotificationDao_Impl.this.database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        ClassNotificationDao_Impl.this.database.endTransaction();
                    }
                } finally {
                    // Releasing lets the next call reuse the compiled statement.
                    shared.release(acquire);
                }
            }
        }, continuation);
    }

    // Columns are looked up by name, so the order SELECT * returns them in does not matter.
    private static ClassNotificationEntity read(Cursor query) {
        // getColumnIndexOrThrow throws if a column is missing, so a schema without one of these
        // nine columns fails here rather than reading a wrong value.
        return new ClassNotificationEntity(
                query.getInt(CursorUtil.getColumnIndexOrThrow(query, "reservationId")),
                query.getString(CursorUtil.getColumnIndexOrThrow(query, "description")),
                query.getLong(CursorUtil.getColumnIndexOrThrow(query, "geodatetime")),
                query.getInt(CursorUtil.getColumnIndexOrThrow(query, "priority")),
                query.getString(CursorUtil.getColumnIndexOrThrow(query, "status")),
                query.getString(CursorUtil.getColumnIndexOrThrow(query, "category")),
                query.getLong(CursorUtil.getColumnIndexOrThrow(query, "geoCheckInStartMillis")),
                query.getLong(CursorUtil.getColumnIndexOrThrow(query, "geoCheckInEndMillis")),
                query.getString(CursorUtil.getColumnIndexOrThrow(query, "location")));
    }
}
