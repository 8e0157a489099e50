package com.mivavik.csgoinventory.data;

import androidx.room.g_2;
import androidx.room.j;
import androidx.room.l;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class RecentUserDatabase_Impl extends RecentUserDatabase {
    private volatile RecentUserDao _recentUserDao;

    @Override
    protected d.t.a.c_2 createOpenHelper(androidx.room.a configuration) {
        l _openCallback = new l(configuration, new l.a(1) {
            @Override
            public void createAllTables(d.t.a.b db) {
                // All four columns are NOT NULL and there is no default, so a RecentUser with any
                // null field cannot be stored.
                db.m("CREATE TABLE IF NOT EXISTS `RecentUser` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `avatar` TEXT NOT NULL, `customurl` TEXT NOT NULL, PRIMARY KEY(`id`))");
                db.m("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed id makes INSERT OR REPLACE keep a single row. The hash must stay equal
                // to the first hash string passed with this callback.
                db.m("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1bf48853cd0e36222f8552b6289aedc5')");
            }

            @Override
            public void dropAllTables(d.t.a.b db) {
                db.m("DROP TABLE IF EXISTS `RecentUser`");
                if (RecentUserDatabase_Impl.this.mCallbacks != null) {
                    int _size = RecentUserDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((j.b) RecentUserDatabase_Impl.this.mCallbacks.get(_i)).b(db);
                    }
                }
            }

            @Override
            protected void onCreate(d.t.a.b db) {
                if (RecentUserDatabase_Impl.this.mCallbacks != null) {
                    int _size = RecentUserDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((j.b) RecentUserDatabase_Impl.this.mCallbacks.get(_i)).a(db);
                    }
                }
            }

            @Override
            public void onOpen(d.t.a.b db) {
                // mDatabase and the invalidation tracker are set up before the open callbacks run,
                // so those callbacks see a ready database.
                RecentUserDatabase_Impl.this.mDatabase = db;
                RecentUserDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (RecentUserDatabase_Impl.this.mCallbacks != null) {
                    int _size = RecentUserDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((j.b) RecentUserDatabase_Impl.this.mCallbacks.get(_i)).c(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(d.t.a.b db) {
                androidx.room.t.c_2.a(db);
            }

            @Override
            public void onPostMigrate(d.t.a.b db) {
            }

            @Override
            protected l.b onValidateSchema(d.t.a.b db) {
                // The expected columns must mirror the CREATE TABLE above: all TEXT and non-null,
                // with id as primary key position 1. Any drift makes validation fail and report
                // both shapes.
                HashMap<String, androidx.room.t.g_2.a> _columnsRecentUser = new HashMap<>(4);
                _columnsRecentUser.put("id", new androidx.room.t.g_2.a("id", "TEXT", true, 1, null, 1));
                _columnsRecentUser.put("name", new androidx.room.t.g_2.a("name", "TEXT", true, 0, null, 1));
                _columnsRecentUser.put("avatar", new androidx.room.t.g_2.a("avatar", "TEXT", true, 0, null, 1));
                _columnsRecentUser.put("customurl", new androidx.room.t.g_2.a("customurl", "TEXT", true, 0, null, 1));
                HashSet<androidx.room.t.g_2.b> _foreignKeysRecentUser = new HashSet<>(0);
                HashSet<androidx.room.t.g_2.d_2> _indicesRecentUser = new HashSet<>(0);
                androidx.room.t.g_2 _infoRecentUser = new androidx.room.t.g_2("RecentUser", _columnsRecentUser, _foreignKeysRecentUser, _indicesRecentUser);
                androidx.room.t.g_2 _existingRecentUser = androidx.room.t.g_2.a(db, "RecentUser");
                if (!_infoRecentUser.equals(_existingRecentUser)) {
                    return new l.b(false, "RecentUser(com.mivavik.csgoinventory.data.RecentUser).\n Expected:\n" + _infoRecentUser + "\n Found:\n" + _existingRecentUser);
                }
                return new l.b(true, null);
            }
        }, "1bf48853cd0e36222f8552b6289aedc5", "2742fb76444642d6b57035f1f487b098");
        d.t.a.c_2.b.a _sqliteConfigBuilder = d.t.a.c_2.b.a(configuration.b);
        d.t.a.c_2.b config = _sqliteConfigBuilder.c(configuration.c).b(_openCallback).a();
        return configuration.a.a(config);
    }

    @Override
    protected g_2 createInvalidationTracker() {
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        return new g_2(this, shadowTablesMap, viewTables, "RecentUser");
    }

    @Override
    public void clearAllTables() {
        // Must run off the main thread. Rows are deleted inside a transaction. The checkpoint and
        // VACUUM run in finally after the transaction ends, because VACUUM cannot run inside one.
        super.assertNotMainThread();
        d.t.a.b _db = super.getOpenHelper().I();
        try {
            super.beginTransaction();
            _db.m("DELETE FROM `RecentUser`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.J("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.a0()) {
                _db.m("VACUUM");
            }
        }
    }

    @Override
    public RecentUserDao recentUsersDao() {
        RecentUserDao recentUserDao;
        // Lazy creation under this instance's lock. The volatile field lets the unlocked fast path
        // see a fully built DAO.
        if (this._recentUserDao != null) {
            return this._recentUserDao;
        }
        synchronized (this) {
            if (this._recentUserDao == null) {
                this._recentUserDao = new RecentUserDao_Impl(this);
            }
            recentUserDao = this._recentUserDao;
        }
        return recentUserDao;
    }
}
