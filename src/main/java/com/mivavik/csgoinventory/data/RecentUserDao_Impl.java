/*
 * Room-backed implementation of RecentUserDao over the RecentUser table. The constructor builds
 * one statement adapter per write kind plus a shared clear statement. Each write method wraps its
 * adapter call in a transaction that commits only if setTransactionSuccessful runs before
 * endTransaction. Reads use pooled RoomSQLiteQuery objects: get runs once on the calling thread
 * and maps at most one row. users hands a reusable query to the invalidation tracker, so the
 * returned LiveData recomputes the list whenever the RecentUser table changes.
 */
package com.mivavik.csgoinventory.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class RecentUserDao_Impl implements RecentUserDao {
    private final RoomDatabase __db;
    private final EntityDeletionOrUpdateAdapter<RecentUser> __deletionAdapterOfRecentUser;
    private final EntityInsertionAdapter<RecentUser> __insertionAdapterOfRecentUser;
    private final SharedSQLiteStatement __preparedStmtOfClear;
    private final EntityDeletionOrUpdateAdapter<RecentUser> __updateAdapterOfRecentUser;

    public RecentUserDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // OR REPLACE makes a duplicate id overwrite the existing row instead of failing, so insert
        // also works as an upsert keyed by id.
        this.__insertionAdapterOfRecentUser = new EntityInsertionAdapter<RecentUser>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `RecentUser` (`id`,`name`,`avatar`,`customurl`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RecentUser value) {
                // A null field is bound as SQL NULL; the table declares every column NOT NULL, so
                // such a row is rejected by the database rather than here.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getAvatar() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getAvatar());
                }
                if (value.getCustomurl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCustomurl());
                }
            }
        };
        // Deletes by primary key only, so the other fields of the passed object do not affect
        // which row goes; an id with no row deletes nothing.
        this.__deletionAdapterOfRecentUser = new EntityDeletionOrUpdateAdapter<RecentUser>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `RecentUser` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RecentUser value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
            }
        };
        this.__updateAdapterOfRecentUser = new EntityDeletionOrUpdateAdapter<RecentUser>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict abort the statement; an id with no matching
                // row updates nothing.
                return "UPDATE OR ABORT `RecentUser` SET `id` = ?,`name` = ?,`avatar` = ?,`customurl` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RecentUser value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getAvatar() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getAvatar());
                }
                if (value.getCustomurl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCustomurl());
                }
                // The id is bound again at position 5 for the WHERE clause, so the row is found by
                // the same id written in SET; for that reason this method can never change a row's
                // id.
                if (value.getId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getId());
                }
            }
        };
        this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "delete from RecentUser";
            }
        };
    }

    @Override
    public void insert(RecentUser user) {
        // Rejects calls made while a suspending transaction is active on this database, before any
        // transaction is opened here.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfRecentUser.insert(user);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void delete(RecentUser user) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__deletionAdapterOfRecentUser.handle(user);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void update(RecentUser user) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__updateAdapterOfRecentUser.handle(user);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void clear() {
        this.__db.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction and released only after it ends,
        // in the finally block, so it returns for reuse even when the delete throws.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfClear.acquire();
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfClear.release(_stmt);
        }
    }

    @Override
    public LiveData<List<RecentUser>> users() {
        // The query is acquired once, outside call(), because call() runs again on every
        // invalidation and needs the same statement each time.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from RecentUser", 0);
        // The table name array tells the invalidation tracker which table's changes rerun call();
        // false means the query is not run inside a transaction.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"RecentUser"}, false, new Callable<List<RecentUser>>() {
            // The query is released once the observable query is no longer referenced
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<RecentUser> call() throws Exception {
                Cursor _cursor = androidx.room.util.DBUtil.query(RecentUserDao_Impl.this.__db, _statement, false, null);
                try {
                    // Column indexes are resolved by name on each run; a missing column throws
                    // instead of reading the wrong field.
                    int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    int _cursorIndexOfAvatar = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
                    int _cursorIndexOfCustomurl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "customurl");
                    // The list is presized to the row count; an empty table yields an empty list,
                    // not null.
                    List<RecentUser> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(new RecentUser(_cursor.getString(_cursorIndexOfId), _cursor.getString(_cursorIndexOfName), _cursor.getString(_cursorIndexOfAvatar), _cursor.getString(_cursorIndexOfCustomurl)));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public RecentUser get(String id) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from RecentUser where id = ?", 1);
        // A null id binds NULL, and because id = NULL never matches in SQL, that lookup returns
        // null.
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        this.__db.assertNotSuspendingTransaction();
        RecentUser _result = null;
        Cursor _cursor = androidx.room.util.DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfAvatar = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
            int _cursorIndexOfCustomurl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "customurl");
            // Only the first row is read; id is the primary key, so at most one row can match, and
            // no match leaves the result null.
            if (_cursor.moveToFirst()) {
                _result = new RecentUser(_cursor.getString(_cursorIndexOfId), _cursor.getString(_cursorIndexOfName), _cursor.getString(_cursorIndexOfAvatar), _cursor.getString(_cursorIndexOfCustomurl));
            }
            return _result;
        } finally {
            // Both the cursor and the pooled query are released here, unlike in users(), because
            // this query runs exactly once.
            _cursor.close();
            _statement.release();
        }
    }
}
