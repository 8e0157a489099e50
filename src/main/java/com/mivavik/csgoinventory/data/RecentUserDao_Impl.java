package com.mivavik.csgoinventory.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.b;
import androidx.room.c_2;
import androidx.room.j;
import androidx.room.m;
import androidx.room.q;

import d.t.a.f_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the RecentUser table, keyed by id. Each write runs in its own transaction.
 */
public final class RecentUserDao_Impl implements RecentUserDao {
    private final j __db;
    private final b<RecentUser> __deletionAdapterOfRecentUser;
    private final c_2<RecentUser> __insertionAdapterOfRecentUser;
    private final q __preparedStmtOfClear;
    private final b<RecentUser> __updateAdapterOfRecentUser;

    public RecentUserDao_Impl(j __db) {
        this.__db = __db;
        this.__insertionAdapterOfRecentUser = new c_2<RecentUser>(__db) {
            @Override
            public String createQuery() {
                // With OR REPLACE, inserting an id that already exists overwrites that row instead
                // of failing.
                return "INSERT OR REPLACE INTO `RecentUser` (`id`,`name`,`avatar`,`customurl`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(f_2 stmt, RecentUser value) {
                if (value.getId() == null) {
                    stmt.U(1);
                } else {
                    stmt.n(1, value.getId());
                }
                if (value.getName() == null) {
                    stmt.U(2);
                } else {
                    stmt.n(2, value.getName());
                }
                if (value.getAvatar() == null) {
                    stmt.U(3);
                } else {
                    stmt.n(3, value.getAvatar());
                }
                if (value.getCustomurl() == null) {
                    stmt.U(4);
                } else {
                    stmt.n(4, value.getCustomurl());
                }
            }
        };
        this.__deletionAdapterOfRecentUser = new b<RecentUser>(__db) {
            @Override
            public String createQuery() {
                // Deleting a user whose id is absent removes nothing and does not fail.
                return "DELETE FROM `RecentUser` WHERE `id` = ?";
            }

            @Override
            public void bind(f_2 stmt, RecentUser value) {
                if (value.getId() == null) {
                    stmt.U(1);
                } else {
                    stmt.n(1, value.getId());
                }
            }
        };
        this.__updateAdapterOfRecentUser = new b<RecentUser>(__db) {
            @Override
            public String createQuery() {
                // Placeholder 5 is the WHERE id and is bound from the same id as placeholder 1, so
                // update never changes a row's id. An unknown id updates no rows.
                return "UPDATE OR ABORT `RecentUser` SET `id` = ?,`name` = ?,`avatar` = ?,`customurl` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(f_2 stmt, RecentUser value) {
                if (value.getId() == null) {
                    stmt.U(1);
                } else {
                    stmt.n(1, value.getId());
                }
                if (value.getName() == null) {
                    stmt.U(2);
                } else {
                    stmt.n(2, value.getName());
                }
                if (value.getAvatar() == null) {
                    stmt.U(3);
                } else {
                    stmt.n(3, value.getAvatar());
                }
                if (value.getCustomurl() == null) {
                    stmt.U(4);
                } else {
                    stmt.n(4, value.getCustomurl());
                }
                if (value.getId() == null) {
                    stmt.U(5);
                } else {
                    stmt.n(5, value.getId());
                }
            }
        };
        this.__preparedStmtOfClear = new q(__db) {
            @Override
            public String createQuery() {
                return "delete from RecentUser";
            }
        };
    }

    @Override
    public void insert(RecentUser user) {
        this.__db.assertNotSuspendingTransaction();
        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // change back.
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
        // The statement is acquired before the transaction and released in finally after it ends,
        // so it is returned even if execution throws.
        f_2 _stmt = this.__preparedStmtOfClear.acquire();
        this.__db.beginTransaction();
        try {
            _stmt.p();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfClear.release(_stmt);
        }
    }

    @Override
    public LiveData<List<RecentUser>> users() {
        // This statement lives as long as the returned LiveData. call() rereads the whole table
        // each time it runs.
        final m _statement = m.g("select * from RecentUser", 0);
        return this.__db.getInvalidationTracker().d(new String[]{"RecentUser"}, false, new Callable<List<RecentUser>>() {
            // The query is released once the observable query is no longer referenced
            @Override
            protected void finalize() {
                _statement.x();
            }

            @Override
            public List<RecentUser> call() throws Exception {
                Cursor _cursor = androidx.room.t.c_2.b(RecentUserDao_Impl.this.__db, _statement, false, null);
                try {
                    // Column indexes are looked up by name once per query, not once per row.
                    int _cursorIndexOfId = androidx.room.t.b.b(_cursor, "id");
                    int _cursorIndexOfName = androidx.room.t.b.b(_cursor, "name");
                    int _cursorIndexOfAvatar = androidx.room.t.b.b(_cursor, "avatar");
                    int _cursorIndexOfCustomurl = androidx.room.t.b.b(_cursor, "customurl");
                    // Sized to the row count. An empty table gives an empty list, never null.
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
        m _statement = m.g("select * from RecentUser where id = ?", 1);
        // Both branches fill placeholder 1, so the query always has its argument, even for a null
        // id.
        if (id == null) {
            _statement.U(1);
        } else {
            _statement.n(1, id);
        }
        this.__db.assertNotSuspendingTransaction();
        RecentUser _result = null;
        Cursor _cursor = androidx.room.t.c_2.b(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = androidx.room.t.b.b(_cursor, "id");
            int _cursorIndexOfName = androidx.room.t.b.b(_cursor, "name");
            int _cursorIndexOfAvatar = androidx.room.t.b.b(_cursor, "avatar");
            int _cursorIndexOfCustomurl = androidx.room.t.b.b(_cursor, "customurl");
            // Only the first row is read. Since id is the primary key, at most one row can match,
            // and none leaves the result null.
            if (_cursor.moveToFirst()) {
                _result = new RecentUser(_cursor.getString(_cursorIndexOfId), _cursor.getString(_cursorIndexOfName), _cursor.getString(_cursorIndexOfAvatar), _cursor.getString(_cursorIndexOfCustomurl));
            }
            return _result;
        } finally {
            _cursor.close();
            // Unlike the one in users(), this statement is released right after the single read.
            _statement.x();
        }
    }
}
