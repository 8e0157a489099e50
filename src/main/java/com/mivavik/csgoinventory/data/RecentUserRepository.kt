/*
 * Wraps a RecentUserDao taken from RecentUserDatabase, exposing its users query as LiveData and
 * running each write in a GlobalScope coroutine, so every call returns at once.
 */
package com.mivavik.csgoinventory.data

import android.app.Application
import androidx.lifecycle.LiveData
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class RecentUserRepository(application: Application) {
    private val recentUserDao: RecentUserDao
    internal var users: LiveData<List<RecentUser>>

    init {
        val companion: RecentUserDatabase.Companion = RecentUserDatabase.Companion
        val recentUserDatabase = companion.getDatabase(application)
        recentUserDao = recentUserDatabase.recentUsersDao()
        users = recentUserDao.users()
    }

    /**
     * The returned Job lets callers join when they need the write finished.
     */
    fun insert(user: RecentUser) = GlobalScope.launch {
        recentUserDao.insert(user)
    }

    fun delete(user: RecentUser) = GlobalScope.launch {
        recentUserDao.delete(user)
    }

    fun update(user: RecentUser) = GlobalScope.launch {
        recentUserDao.update(user)
    }

    /**
     * Returns a Deferred, so callers must await it to get the DAO result.
     */
    fun get(id: String) = GlobalScope.async {
        recentUserDao.get(id)
    }
}
