package com.mivavik.csgoinventory.data;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.a;

import f.r.c.k;

import java.util.List;

import kotlinx.coroutines.u1;
import kotlinx.coroutines.v0;

/**
 * ViewModel over RecentUserRepository. The user list is fetched once in the constructor and shared
 * by every observer for the ViewModel's lifetime.
 */
public final class RecentUserViewModel extends a {
    private final LiveData<List<RecentUser>> allRecentUsers;
    private final RecentUserRepository repo;

    public RecentUserViewModel(Application application) {
        super(application);
        k.e(application, "application");
        this.repo = new RecentUserRepository(application);
        // Kept in a field so repeated getAllRecentUsers calls return the same LiveData.
        this.allRecentUsers = this.repo.getUsers$app_release();
    }

    public final v0<RecentUser> get(String id) {
        k.e(id, "id");
        return this.repo.get(id);
    }

    public final LiveData<List<RecentUser>> getAllRecentUsers() {
        return this.allRecentUsers;
    }

    public final u1 insert(RecentUser user) {
        k.e(user, "user");
        return this.repo.insert(user);
    }

    public final u1 update(RecentUser user) {
        k.e(user, "user");
        return this.repo.update(user);
    }

    public final u1 delete(RecentUser user) {
        k.e(user, "user");
        return this.repo.delete(user);
    }
}
