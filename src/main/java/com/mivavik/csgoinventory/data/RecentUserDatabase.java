/*
 * Holds one process-wide Room database for recent users, built lazily through
 * Companion.getDatabase and exposing its DAO through recentUsersDao.
 */
package com.mivavik.csgoinventory.data;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class RecentUserDatabase extends RoomDatabase {
    public static final Companion Companion = new Companion(null);
    private static volatile RecentUserDatabase INSTANCE;

    public abstract RecentUserDao recentUsersDao();

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final RecentUserDatabase getDatabase(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // The outer null check skips locking once the database is built; the inner check under
            // the class lock keeps two racing threads from both building it, and volatile INSTANCE
            // makes the result visible to all threads.
            if (INSTANCE == null) {
                synchronized (RecentUserDatabase.class) {
                    if (RecentUserDatabase.INSTANCE == null) {
                        // Uses the application context so the singleton does not hold on to the
                        // caller's context; the database file is named RecentUser.
                        RecentUserDatabase.INSTANCE = Room.databaseBuilder(context.getApplicationContext(), RecentUserDatabase.class, "RecentUser").build();
                    }
                }
            }
            RecentUserDatabase recentUserDatabase = RecentUserDatabase.INSTANCE;
            Intrinsics.checkNotNull(recentUserDatabase);
            return recentUserDatabase;
        }
    }
}
