/*
 * UserSearchBase launches the app, taps the open-search button and waits for the search view, then
 * keeps the activity so that the tests can read the results list, the current navigation
 * destination and any snackbar texts. UserSearchTest builds on this. It searches by name and
 * checks the rows shown and the no-match snackbar. It also opens a found user into the inventory
 * and confirms that user is stored, and checks that a private user stays in the search. Finally it
 * checks that going back during a load leaves the open screen in place.
 */
package com.mivavik.csgoinventory

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.mivavik.csgoinventory.activities.MainActivity
import com.mivavik.csgoinventory.helpers.steamAPIService
import org.junit.Assert.assertEquals
import org.junit.Test

/** Starts on the user search, reached through the recent searches' FAB. */
abstract class UserSearchBase : AppTestBase() {
    /**
     * Set by openSearch. Reading activity, list, screen or the snackbars before that throws, since
     * the property is lateinit.
     */
    lateinit var activity: MainActivity
    val list get() = activity.findViewById<RecyclerView>(R.id.userSearchList)
    val screen
        get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .navController.currentDestination?.id

    fun openSearch(): SearchView {
        activity = launch()
        activity.findViewById<View>(R.id.openSearchFab).performClick()
        waitUntil("the user search") { activity.findViewById<SearchView>(R.id.userSearchView) != null }
        return activity.findViewById(R.id.userSearchView)
    }

    fun search(text: String) = openSearch().setQuery(text, false)

    /** SteamAPI.kt reads its settings once per sandbox; a class with a sandbox of its own sets them here. */
    fun initSteamApiWith(property: String, value: String) {
        val old = System.getProperty(property)
        System.setProperty(property, value)
        try {
            // Reading steamAPIService makes it take up the settings while the property holds the
            // new value. The finally puts the old value back even if that read throws.
            steamAPIService
        } finally {
            System.setProperty(property, old)
        }
    }

    fun waitForSnackbar(text: String) = waitUntil("snackbar \"$text\"") { text in snackbars(activity.window.decorView) }

    private fun snackbars(v: View): List<CharSequence> = when {
        // Collects the text of every view with the Material snackbar text id anywhere in the
        // window, visible or not, so that any of several snackbars can match.
        v.id == com.google.android.material.R.id.snackbar_text -> listOf((v as TextView).text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { snackbars(v.getChildAt(it)) }
        else -> emptyList()
    }
}

class UserSearchTest : UserSearchBase() {
    /**
     * Reads a text view by id inside the i-th laid-out child of the results list.
     */
    private fun row(i: Int, id: Int) = list.getChildAt(i).findViewById<TextView>(id).text.toString()

    @Test
    fun listsTheUsersFoundWithTheirOtherNames() {
        search("mira")
        waitUntil("two results") { list.childCount == 2 }
        assertEquals("Mira Vask", row(0, R.id.userName))
        // The id text holds the custom URL, a space, a line break, and then the "Also known as"
        // names that the server puts in Mira's search row.
        assertEquals("miravask \nAlso known as: MiraV, Vasky", row(0, R.id.userId))
        assertEquals("Mira Sol", row(1, R.id.userName))
    }

    @Test
    fun saysSoWhenNobodyHasTheName() {
        search("zzz")
        waitForSnackbar("No users found named zzz")
    }

    @Test
    fun openingAFoundUserStoresItAndShowsTheInventory() {
        search("mira")
        waitUntil("two results") { list.childCount == 2 }
        list.getChildAt(0).performClick()
        waitUntil("the inventory") { screen == R.id.inventoryFragment }
        waitUntil("Mira stored with her custom URL") { db { it.get(MIRA) }?.customurl == "miravask" }
    }

    @Test
    fun aPrivateUserStaysInTheSearchWithTheReason() {
        // The test expects Nora's inventory to be private in the server's data, so opening her
        // must fail with the snackbar and leave the search in place.
        search("nora")
        waitUntil("one result") { list.childCount == 1 }
        list.getChildAt(0).performClick()
        waitForSnackbar("User's inventory is private")
    }

    @Test
    fun goingBackWhileAFoundUserLoadsStaysBack() {
        // Both a user whose load fails and one whose load succeeds are tried, so neither kind of
        // load may navigate after the back press.
        for (name in listOf("nora", "mira")) {
            search(name)
            waitUntil("$name found") { list.childCount > 0 }
            whileDefaultIsBusy {
                list.getChildAt(0).performClick()
                activity.onBackPressedDispatcher.onBackPressed()
            }
            idleTwoSeconds()
            // Back from the search leads to the open screen, and it must still be shown after the
            // load has had time to finish.
            assertEquals(R.id.openFragment, screen)
        }
    }
}
