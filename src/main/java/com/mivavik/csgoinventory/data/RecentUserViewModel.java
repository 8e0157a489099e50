/*
 * Lifecycle-scoped view model that gives the UI access to recent users through a
 * RecentUserRepository built from the application. The observable list is fetched once at
 * construction and returned unchanged by getAllRecentUsers. The lookup and write calls reject a
 * null argument, then delegate to the repository and return its Deferred or Job so callers can
 * await or cancel the work.
 */
package com.mivavik.csgoinventory.data;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.AndroidViewModel;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Job;

public final class RecentUserViewModel extends AndroidViewModel {
    private final LiveData<List<RecentUser>> allRecentUsers;
    private final RecentUserRepository repo;

    public RecentUserViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        this.repo = new RecentUserRepository(application);
        this.allRecentUsers = this.repo.getUsers$app_release();
    }

    public final Deferred<RecentUser> get(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        return this.repo.get(id);
    }

    public final LiveData<List<RecentUser>> getAllRecentUsers() {
        return this.allRecentUsers;
    }

    public final Job insert(RecentUser user) {
        Intrinsics.checkNotNullParameter(user, "user");
        return this.repo.insert(user);
    }

    public final Job update(RecentUser user) {
        Intrinsics.checkNotNullParameter(user, "user");
        return this.repo.update(user);
    }

    public final Job delete(RecentUser user) {
        Intrinsics.checkNotNullParameter(user, "user");
        return this.repo.delete(user);
    }
}
