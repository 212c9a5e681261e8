/*
 * Stores and reads CustomerSurveyEntity rows through Room: one insert-or-replace, one update of
 * the completion flag, and three single-row lookups. Each method hands a Callable to
 * CoroutinesRoom.execute together with the caller's Continuation and returns what that call
 * returns. Writes run inside an explicit transaction. Reads build an entity from the first result
 * row, or return null when there is none. The two statement fields are built once in the
 * constructor and shared by every call, while each lookup acquires its own query object and
 * releases it when its Callable finishes.
 */
package app.survey;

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

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class CustomerSurveyDao2 implements CustomerSurveyDao {
    private final RoomDatabase database;

    /**
     * Binds all six columns in the order of the INSERT's column list, so a change to that list
     * needs the same change in bind.
     */
    private final EntityInsertionAdapter<CustomerSurveyEntity> insertionAdapter;

    private final SharedSQLiteStatement updateAdapter;

    public CustomerSurveyDao2(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter<CustomerSurveyEntity>(roomDatabase) {
            @Override
            protected String createQuery() {
                // With OR REPLACE, a row that clashes on a unique key is overwritten instead of
                // making the insert fail.
                return "INSERT OR REPLACE INTO `CustomerSurveyEntity` (`reservationId`,`instructorId`,`classTypeId`,`classType`,`surveyDateTime`,`isSurveyCompleted`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement supportSQLiteStatement, CustomerSurveyEntity customerSurveyEntity) {
                supportSQLiteStatement.bindLong(1, customerSurveyEntity.getReservationId());
                supportSQLiteStatement.bindLong(2, customerSurveyEntity.getInstructorId());
                supportSQLiteStatement.bindLong(3, customerSurveyEntity.getClassTypeId());
                supportSQLiteStatement.bindString(4, customerSurveyEntity.getClassType());
                supportSQLiteStatement.bindLong(5, customerSurveyEntity.getSurveyDateTime());
                // The boolean is stored as 1 or 0, which the lookups turn back into true for any
                // nonzero value.
                supportSQLiteStatement.bindLong(6, customerSurveyEntity.isSurveyCompleted() ? (long) 1 : (long) 0);
            }
        };
        this.updateAdapter = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Parameter 1 is the new flag and parameter 2 the reservationId, which is the
                // order updateSurveyCompleted binds them in.
                return "UPDATE CustomerSurveyEntity SET isSurveyCompleted = ? WHERE reservationId =?";
            }
        };
    }

    // This DAO needs no type converters.
    public static List emptyList() {
        // Collections.emptyList returns an immutable list, so callers cannot add to what this
        // returns.
        return Collections.emptyList();
    }

    @Override
    public Object findByReservationId(int i, Continuation<? super CustomerSurveyEntity> continuation) {
        // The query is acquired and bound before execute, so the Callable reads an already bound
        // statement and must release it.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM CustomerSurveyEntity WHERE reservationId = ?", 1);
        acquire.bindLong(1, (long) i);
        // The false means the read runs without a transaction, and the cancellation signal ties
        // the work to the coroutine's cancellation.
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<CustomerSurveyEntity>() {
            public CustomerSurveyEntity call() throws Exception {
                boolean z = false;
                Cursor query = DBUtil.query(CustomerSurveyDao2.this.database, acquire, false, (CancellationSignal) null);
                try {
                    // Columns are looked up by name, so the column order of SELECT * does not
                    // matter, and a missing column throws instead of reading the wrong field.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "reservationId");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "instructorId");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "classTypeId");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "classType");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "surveyDateTime");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "isSurveyCompleted");
                    CustomerSurveyEntity customerSurveyEntity = null;
                    // Only the first row is read; when the query matches nothing,
                    // customerSurveyEntity stays null and null is returned.
                    if (query.moveToFirst()) {
                        int i = query.getInt(columnIndexOrThrow);
                        int i2 = query.getInt(columnIndexOrThrow2);
                        int i3 = query.getInt(columnIndexOrThrow3);
                        String string = query.getString(columnIndexOrThrow4);
                        long j = query.getLong(columnIndexOrThrow5);
                        int i4 = query.getInt(columnIndexOrThrow6);
                        // Any nonzero stored value maps to true, e.g. 1 gives true and 0 gives
                        // false.
                        if (i4 != 0) {
                            z = true;
                        }
                        customerSurveyEntity = new CustomerSurveyEntity(i, i2, i3, string, j, z);
                    }
                    return customerSurveyEntity;
                } finally {
                    // The cursor is closed and the query released even when reading throws, and
                    // acquire must not be used after release.
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }


    @Override
    public Object insert(CustomerSurveyEntity customerSurveyEntity, Continuation<? super Unit> continuation) {
        // The true runs the call as a write in a transaction; the explicit begin and end below
        // mark the insert's success.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                CustomerSurveyDao2.this.database.beginTransaction();
                try {
                    CustomerSurveyDao2.this.insertionAdapter.insert(customerSurveyEntity);
                    // Only after setTransactionSuccessful does endTransaction commit; if insert
                    // throws first, endTransaction runs without it and the insert is rolled back.
                    CustomerSurveyDao2.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    CustomerSurveyDao2.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object updateSurveyCompleted(int i, boolean z, Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Integer>(){
            public Integer call() throws Exception {
                // The shared statement is acquired for this call and bound before the transaction
                // starts.
                SupportSQLiteStatement acquire = CustomerSurveyDao2.this.updateAdapter.acquire();
                acquire.bindLong(1, z ? 1:0);
                acquire.bindLong(2, (long) i);
                try {
                    CustomerSurveyDao2.this.database.beginTransaction();
                    try {
                        // The result is the number of rows changed, e.g. 0 when no row has that
                        // reservationId.
                        Integer valueOf = Integer.valueOf(acquire.executeUpdateDelete());
                        CustomerSurveyDao2.this.database.setTransactionSuccessful();
                        return valueOf;
                    } finally {
                        CustomerSurveyDao2.this.database.endTransaction();
                    }
                } finally {
                    // Release sits in the outer finally, so the shared statement is returned even
                    // when the transaction itself throws.
                    CustomerSurveyDao2.this.updateAdapter.release(acquire);
                }
            }
        },continuation);
    }

    @Override
    public Object findLatestByInstructor(String str, Continuation<? super CustomerSurveyEntity> continuation) {
        // With DESC ordering and only the first row read, the newest survey wins: rows with
        // surveyDateTime 100 and 200 return the one with 200.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM CustomerSurveyEntity WHERE instructorId = ? ORDER BY surveyDateTime DESC", 1);
        acquire.bindString(1, str);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<CustomerSurveyEntity>() {
            public CustomerSurveyEntity call() throws Exception {
                boolean z = false;
                Cursor query = DBUtil.query(CustomerSurveyDao2.this.database, acquire, false, (CancellationSignal) null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "reservationId");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "instructorId");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "classTypeId");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "classType");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "surveyDateTime");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "isSurveyCompleted");
                    CustomerSurveyEntity customerSurveyEntity = null;
                    if (query.moveToFirst()) {
                        int i = query.getInt(columnIndexOrThrow);
                        int i2 = query.getInt(columnIndexOrThrow2);
                        int i3 = query.getInt(columnIndexOrThrow3);
                        String string = query.getString(columnIndexOrThrow4);
                        long j = query.getLong(columnIndexOrThrow5);
                        int i4 = query.getInt(columnIndexOrThrow6);
                        if (i4 != 0) {
                            z = true;
                        }
                        customerSurveyEntity = new CustomerSurveyEntity(i, i2, i3, string, j, z);
                    }
                    return customerSurveyEntity;
                } finally {
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object findByInstructorAndClassType(int instructorId, int classTypeId, Continuation<? super CustomerSurveyEntity> continuation) {
        // The placeholders are filled by position, so instructorId goes to 1 and classTypeId to 2,
        // matching their order in the WHERE clause.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM CustomerSurveyEntity WHERE instructorId = ? AND classTypeId = ? ORDER BY surveyDateTime DESC", 2);
        acquire.bindLong(1, (long) instructorId);
        acquire.bindLong(2, (long) classTypeId);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<CustomerSurveyEntity>() {
            public CustomerSurveyEntity call() throws Exception {
                boolean z = false;
                Cursor query = DBUtil.query(CustomerSurveyDao2.this.database, acquire, false, (CancellationSignal) null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "reservationId");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "instructorId");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "classTypeId");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "classType");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "surveyDateTime");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "isSurveyCompleted");
                    CustomerSurveyEntity customerSurveyEntity = null;
                    // As in findLatestByInstructor, the first row is the one with the latest
                    // surveyDateTime, and null comes back when nothing matches both IDs.
                    if (query.moveToFirst()) {
                        int i = query.getInt(columnIndexOrThrow);
                        int i2 = query.getInt(columnIndexOrThrow2);
                        int i3 = query.getInt(columnIndexOrThrow3);
                        String string = query.getString(columnIndexOrThrow4);
                        long j = query.getLong(columnIndexOrThrow5);
                        int i4 = query.getInt(columnIndexOrThrow6);
                        if (i4 != 0) {
                            z = true;
                        }
                        customerSurveyEntity = new CustomerSurveyEntity(i, i2, i3, string, j, z);
                    }
                    return customerSurveyEntity;
                } finally {
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

}
