package com.mivavik.csgoinventory

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config
import java.net.ServerSocket

/**
 * SteamAPI.kt reads its addresses once per sandbox. The extra instrumented package changes
 * nothing but gives this class a sandbox of its own, where the community site is a closed port.
 */
@Config(instrumentedPackages = ["com.mivavik.csgoinventory.unreachable"])
class UnreachableSearchTest : UserSearchBase() {
    @Test
    fun saysSoWhenSteamCannotBeReached() {
        initSteamApiWith("steam.community", "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/")
        val searchView = openSearch()
        waitForSnackbar("Couldn't connect to steamcommunity.com")
        searchView.setQuery("mira", false)
        waitForSnackbar("Check your internet connection")
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.userSearchProgress).visibility)
    }
}
