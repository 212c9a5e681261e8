/*
 * Stores and reads booking-window notifications in Room's BookingWindowNotificationEntity table
 * through suspend-style methods that take a Continuation. The insertion adapter and the delete
 * statement are built once in the constructor and reused on every call. Each write runs in its own
 * transaction, and the read returns only the first row.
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

import app.survey.BookingWindowNotificationDao;
import app.survey.BookingWindowNotificationEntity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for BookingWindowNotificationEntity, written as Room writes its DAOs: each method passes
 * its work to CoroutinesRoom.execute, and every query or statement is released in a finally block.
 */
public final class BookingWindowNotificationDao_Impl implements BookingWindowNotificationDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<BookingWindowNotificationEntity> insertionAdapter;

    private final SharedSQLiteStatement deleteAdapter;

    public BookingWindowNotificationDao_Impl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter<BookingWindowNotificationEntity>(roomDatabase) {
            @Override
            protected String createQuery() {
                // OR REPLACE means an entity whose id already exists overwrites that row instead
                // of failing.
                return "INSERT OR REPLACE INTO `BookingWindowNotificationEntity` (`id`,`homeLocation`,`bookingWindowTimeInMills`) VALUES (?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, BookingWindowNotificationEntity entity) {
                // Bind indexes are 1-based and follow the column list of the INSERT above.
                statement.bindLong(1, entity.getId());
                statement.bindString(2, entity.getHomeLocation());
                statement.bindLong(3, entity.getBookingWindowTimeInMills());
            }
        };
        this.deleteAdapter = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Removes every row with exactly this time, so two entries that share a time are
                // both deleted. A time that matches no row deletes nothing.
                return "DELETE FROM BookingWindowNotificationEntity WHERE bookingWindowTimeInMills = ?";
            }
        };
    }

    // This DAO needs no type converters.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object insert(BookingWindowNotificationEntity entity, Continuation<? super Unit> continuation) {
        // The true flag marks this as a write, so Room runs it on its transaction executor. The
        // explicit begin and end below still wrap the insert.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                BookingWindowNotificationDao_Impl.this.database.beginTransaction();
                try {
                    BookingWindowNotificationDao_Impl.this.insertionAdapter.insert(entity);
                    // Without this call, endTransaction rolls the insert back. An exception from
                    // insert skips this call, so a failed insert leaves the table unchanged.
                    BookingWindowNotificationDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    BookingWindowNotificationDao_Impl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getBookingWindowNotification(Continuation<? super BookingWindowNotificationEntity> continuation) {
        // There are no bind arguments, hence the zero count. The query comes from Room's pool and
        // goes back through release in the finally block.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM BookingWindowNotificationEntity LIMIT 1", 0);
        // false: a read that Room runs outside a transaction.
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<BookingWindowNotificationEntity>() {
            public BookingWindowNotificationEntity call() throws Exception {
                Cursor query = DBUtil.query(BookingWindowNotificationDao_Impl.this.database, acquire, false, (CancellationSignal) null);
                try {
                    // Null when no row is kept.
                    BookingWindowNotificationEntity entity = null;
                    // moveToFirst is false on an empty table, which leaves entity null. Because of
                    // LIMIT 1, no other rows are read.
                    if (query.moveToFirst()) {
                        entity = new BookingWindowNotificationEntity(
                                query.getInt(CursorUtil.getColumnIndexOrThrow(query, "id")),
                                query.getString(CursorUtil.getColumnIndexOrThrow(query, "homeLocation")),
                                query.getLong(CursorUtil.getColumnIndexOrThrow(query, "bookingWindowTimeInMills")));
                    }
                    return entity;
                } finally {
                    // The cursor is closed before the pooled query is released, on success and on
                    // exception alike.
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteBookingWindowNotification(long bookingWindowTimeInMills, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Acquired from the shared statement's cache and bound before execution. It must
                // be released in the outer finally even if the transaction throws.
                SupportSQLiteStatement acquire = BookingWindowNotificationDao_Impl.this.deleteAdapter.acquire();
                acquire.bindLong(1, bookingWindowTimeInMills);
                try {
                    // The transaction begins after acquire, so the inner finally ends it before
                    // the outer finally releases the statement.
                    BookingWindowNotificationDao_Impl.this.database.beginTransaction();
                    try {
                        // Returns the number of deleted rows, which is ignored; zero matches is
                        // not an error.
                        acquire.executeUpdateDelete();
                        BookingWindowNotificationDao_Impl.this.database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        BookingWindowNotificationDao_Impl.this.database.endTransaction();
                    }
                } finally {
                    BookingWindowNotificationDao_Impl.this.deleteAdapter.release(acquire);
                }
            }
        }, continuation);
    }
}
