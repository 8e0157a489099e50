/*
 * Concrete Room database for the RecentUser table. createOpenHelper supplies the schema callbacks
 * Room runs when the file opens: table creation, destructive drops, schema validation and
 * registration of the opened database. createInvalidationTracker names the single observed table,
 * and recentUsersDao hands out one lazily built DAO per database instance. clearAllTables empties
 * the table off the main thread and then compacts the file.
 */
package com.mivavik.csgoinventory.data;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class RecentUserDatabase_Impl extends RecentUserDatabase {
    private volatile RecentUserDao _recentUserDao;

    @Override
    protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
        // The delegate's version is 1. The first hash string passed after it must equal the
        // identity hash that createAllTables writes into room_master_table, because RoomOpenHelper
        // compares the stored hash on open to detect a changed schema.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase db) {
                // Every column is NOT NULL and id is the primary key, which lets the DAO's OR
                // REPLACE insert replace rows instead of duplicating them.
                db.execSQL("CREATE TABLE IF NOT EXISTS `RecentUser` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `avatar` TEXT NOT NULL, `customurl` TEXT NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1bf48853cd0e36222f8552b6289aedc5')");
            }

            @Override
            public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `RecentUser`");
                // After the drop, each registered callback is told of the destructive migration; a
                // null callback list is skipped.
                if (RecentUserDatabase_Impl.this.mCallbacks != null) {
                    int _size = RecentUserDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        RecentUserDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase db) {
                if (RecentUserDatabase_Impl.this.mCallbacks != null) {
                    int _size = RecentUserDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        RecentUserDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase db) {
                // The opened database is stored and the invalidation tracker is set up before the
                // user callbacks run, so those callbacks already see a ready database.
                RecentUserDatabase_Impl.this.mDatabase = db;
                RecentUserDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (RecentUserDatabase_Impl.this.mCallbacks != null) {
                    int _size = RecentUserDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        RecentUserDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
                // Drops FTS sync triggers before any migration runs.
                androidx.room.util.DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase db) {
                // The expected schema is rebuilt in memory and compared with the table read from
                // the file. Each Column gives the name, the type, the NOT NULL flag, the primary
                // key position (1 for id, 0 otherwise), no default and a final source value. Any
                // difference fails validation, with both layouts in the message.
                HashMap<String, androidx.room.util.TableInfo.Column> _columnsRecentUser = new HashMap<>(4);
                _columnsRecentUser.put("id", new androidx.room.util.TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsRecentUser.put("name", new androidx.room.util.TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsRecentUser.put("avatar", new androidx.room.util.TableInfo.Column("avatar", "TEXT", true, 0, null, 1));
                _columnsRecentUser.put("customurl", new androidx.room.util.TableInfo.Column("customurl", "TEXT", true, 0, null, 1));
                HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysRecentUser = new HashSet<>(0);
                HashSet<androidx.room.util.TableInfo.Index> _indicesRecentUser = new HashSet<>(0);
                androidx.room.util.TableInfo _infoRecentUser = new androidx.room.util.TableInfo("RecentUser", _columnsRecentUser, _foreignKeysRecentUser, _indicesRecentUser);
                androidx.room.util.TableInfo _existingRecentUser = androidx.room.util.TableInfo.read(db, "RecentUser");
                if (!_infoRecentUser.equals(_existingRecentUser)) {
                    return new RoomOpenHelper.ValidationResult(false, "RecentUser(com.mivavik.csgoinventory.data.RecentUser).\n Expected:\n" + _infoRecentUser + "\n Found:\n" + _existingRecentUser);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "1bf48853cd0e36222f8552b6289aedc5", "2742fb76444642d6b57035f1f487b098");
        androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration config = _sqliteConfigBuilder.name(configuration.name).callback(_openCallback).build();
        return configuration.sqliteOpenHelperFactory.create(config);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views, so both maps are empty and only RecentUser is
        // tracked.
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "RecentUser");
    }

    @Override
    public void clearAllTables() {
        // Rejects calls on the main thread, since the delete, checkpoint and VACUUM below block on
        // disk work.
        super.assertNotMainThread();
        androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `RecentUser`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The WAL checkpoint writes the deletion into the main file. VACUUM runs only when no
            // outer transaction is open, because SQLite refuses VACUUM inside a transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public RecentUserDao recentUsersDao() {
        RecentUserDao recentUserDao;
        // The fast path skips locking once the DAO exists. The synchronized block rechecks, so
        // concurrent first calls share one RecentUserDao_Impl, and the volatile field makes it
        // visible to other threads.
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
