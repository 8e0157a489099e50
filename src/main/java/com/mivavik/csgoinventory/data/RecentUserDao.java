/*
 * Data-access contract for stored recent users: lookup by id, single-row writes, clearing, and an
 * observable list.
 */
package com.mivavik.csgoinventory.data;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface RecentUserDao {
    void clear();

    void delete(RecentUser user);

    RecentUser get(String id);

    void insert(RecentUser user);

    void update(RecentUser user);

    LiveData<List<RecentUser>> users();
}
