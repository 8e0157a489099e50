package com.mivavik.csgoinventory.data;

import android.content.Context;

import androidx.room.i_2;
import androidx.room.j;

import f.l;
import f.r.c.g_2;
import f.r.c.k;

/**
 * Room database for recent users, stored in a file named "RecentUser". getDatabase gives one
 * instance per process.
 */
public abstract class RecentUserDatabase extends j {
    public static final Companion Companion = new Companion(null);
    private static volatile RecentUserDatabase INSTANCE;

    public abstract RecentUserDao recentUsersDao();

    public static final class Companion {
        private Companion() {
        }

        public Companion(g_2 marker) {
            this();
        }

        public final RecentUserDatabase getDatabase$app_release(Context context) {
            k.e(context, "context");
            // Double-checked locking. INSTANCE is volatile, so a thread that skips the lock still
            // sees a fully built database. The application context keeps no Activity alive.
            if (INSTANCE == null) {
                synchronized (RecentUserDatabase.class) {
                    if (RecentUserDatabase.INSTANCE == null) {
                        RecentUserDatabase.INSTANCE = (RecentUserDatabase) i_2.a(context.getApplicationContext(), RecentUserDatabase.class, "RecentUser").d();
                    }
                    l unit = l.a;
                }
            }
            RecentUserDatabase recentUserDatabase = RecentUserDatabase.INSTANCE;
            k.c(recentUserDatabase);
            return recentUserDatabase;
        }
    }
}
