package com.mivavik.csgoinventory

import android.os.Looper
import com.mivavik.csgoinventory.activities.MainActivity
import com.mivavik.csgoinventory.data.RecentUser
import com.mivavik.csgoinventory.data.RecentUserDao
import com.mivavik.csgoinventory.data.RecentUserDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import steam.stub.SteamServer
import com.google.gson.JsonParser
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import java.nio.file.Files
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread

/** Starts the stand-in Steam server once, points the app at it and gives each test an empty database. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    companion object {
        private var started: SteamServer? = null
        val server: SteamServer get() = started ?: start(0)

        /** Starts the stand-in on the port (0: a free one) with its data and a user who has [CROWD_SIZE] friends. */
        fun start(port: Int): SteamServer {
            val data = JsonParser.parseString(File("stubs/steam-data.json").readText()).asJsonObject
            (0..CROWD_SIZE).map { "7656119804200%04d".format(it) }.forEach { id ->
                data.getAsJsonArray("users").add(JsonParser.parseString(
                    """{"steamid":"$id","personaname":"Crowd $id","avatar":"/avatars/crowd"}"""))
                if (id != CROWD) data.getAsJsonArray("friendships").add(JsonParser.parseString("[\"$CROWD\",\"$id\",0]"))
            }
            val file = Files.createTempFile("steam-data", ".json").also { Files.writeString(it, data.toString()) }
            return SteamServer.start(file, port).also {
                started = it
                System.setProperty("steam.api", "http://127.0.0.1:${it.port()}/ISteamUser/")
                System.setProperty("steam.community", "http://127.0.0.1:${it.port()}/")
                System.setProperty("steam.images", "http://127.0.0.1:${it.port()}/economy/image/")
            }
        }
        const val MIRA = "76561198041000001"
        const val CROWD = "76561198042000000"
        const val CROWD_SIZE = 150
    }

    private val crashes = mutableListOf<Throwable>()

    /** An exception that no thread catches ends the app on a device. */
    @After
    fun noCrash() = assertEquals(listOf<Throwable>(), synchronized(crashes) { crashes.toList() })

    @Before
    fun freshDatabase() {
        Thread.setDefaultUncaughtExceptionHandler { _, e -> synchronized(crashes) { crashes += e } }
        server
        RecentUserDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.run {
            (get(null) as RecentUserDatabase?)?.close()
            set(null, null)
        }
        db { it.clear() }
    }

    /** Runs a query on a worker thread, as Room wants it off the main thread. */
    fun <T> db(query: (RecentUserDao) -> T): T {
        val companion: RecentUserDatabase.Companion = RecentUserDatabase.Companion
        val dao = companion.getDatabase(RuntimeEnvironment.getApplication()).recentUsersDao()
        var result: Result<T>? = null
        thread { result = runCatching { query(dao) } }.join()
        return result!!.getOrThrow()
    }

    fun store(vararg users: RecentUser) = db { dao -> users.forEach(dao::insert) }

    fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /** Runs the main looper for two seconds, time enough for the stand-in's answers. */
    fun idleTwoSeconds() {
        val end = System.currentTimeMillis() + 2_000
        waitUntil("two seconds") { System.currentTimeMillis() > end }
    }

    /** Keeps every Default worker busy while [action] runs, so the coroutines it starts wait for its end. */
    fun <T> whileDefaultIsBusy(action: () -> T): T {
        val busy = maxOf(2, Runtime.getRuntime().availableProcessors())
        val started = CountDownLatch(busy)
        val release = CountDownLatch(1)
        repeat(busy) { GlobalScope.launch { started.countDown(); release.await() } }
        started.await()
        try {
            return action()
        } finally {
            release.countDown()
        }
    }
}
