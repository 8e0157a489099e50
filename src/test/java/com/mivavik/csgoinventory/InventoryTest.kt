/*
 * Drives the launched app through a recent user's inventory screen and checks what a user would
 * see there. It covers the blocks with their counts and card names, card colour and picture,
 * toolbar title and drawer header, the unreachable-server message with Retry, both sort orders,
 * search, leaving during a load, and the ad banner. Helpers lay out each RecyclerView at a large
 * fixed size so its rows exist as children, read texts by view id, and tap drawer entries by their
 * label. Each test reaches the screen through open(), which depends on the empty database that
 * AppTestBase gives every test.
 */
package com.mivavik.csgoinventory

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView
import com.mivavik.csgoinventory.data.InventoryState
import com.mivavik.csgoinventory.data.InventoryState.Block
import com.mivavik.csgoinventory.data.RecentUser
import com.mivavik.csgoinventory.models.findItemColor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import com.google.android.material.R as M
import com.mikepenz.materialdrawer.R as D

class InventoryTest : AppTestBase() {
    private lateinit var activity: Activity

    /**
     * The 1080 by 6000 layout creates every row that fits within that height, and children that
     * are not VISIBLE are dropped.
     */
    private fun RecyclerView.rows(): List<View> {
        measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(6000, EXACTLY))
        layout(0, 0, 1080, 6000)
        return (0 until childCount).map(::getChildAt).filter { it.visibility == View.VISIBLE }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Walks the view tree depth first and collects every TextView, including those in nested
     * groups.
     */
    private fun texts(view: View): List<TextView> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull(view as? TextView)

    private val list get() = activity.findViewById<RecyclerView>(R.id.itemsList)

    /** Block rows as "Title (N)", each with the names of its cards. */
    private fun blocks() = list.rows().map { row ->
        "${row.text(R.id.itemBlockTitle)} ${row.text(R.id.itemBlockNumber)}" to
            row.findViewById<RecyclerView>(R.id.itemBlockView).rows().map { it.text(R.id.miniName) }
    }

    /** Stores the user, launches the app and taps the user's row in the recent searches. */
    private fun open(id: String, name: String) {
        store(RecentUser(id, name, "", ""))
        activity = launch()
        val users = activity.findViewById<RecyclerView>(R.id.usersList)
        // The database starts empty for each test, so one stored user gives exactly one row.
        waitUntil("the recent user") { users.adapter!!.itemCount == 1 }
        users.rows()[0].performClick()
        // The test treats the presence of inventoryProgress as the sign that navigation reached
        // the inventory screen.
        waitUntil("the inventory screen") { activity.findViewById<View>(R.id.inventoryProgress) != null }
    }

    /**
     * single fails the test unless exactly one drawer row shows the label.
     */
    private fun tap(name: String) = activity.findViewById<MaterialDrawerSliderView>(R.id.slider).recyclerView
        .rows().single { row -> texts(row).any { it.text == name } }.performClick()

    private fun waitForItems() = waitUntil("the items") {
        // Both conditions must hold, so a hidden spinner over an empty list does not count as
        // loaded.
        activity.findViewById<View>(R.id.inventoryProgress).visibility != View.VISIBLE && list.adapter!!.itemCount > 0
    }

    @Test
    fun viewsAnInventorySortedIntoBlocks() {
        open(MIRA, "Mira Vask")
        waitForItems()
        val blocks = blocks()
        assertEquals(listOf("Rifles (2)", "Pistols (2)", "Heavy (1)", "SMGs (1)", "Containers (2)", "Keys (1)",
            "Music Kits (1)", "Collectibles (1)", "Stickers (1)", "Knives (1)", "Gloves (1)", "Graffiti (1)",
            "Agents (1)", "Other (1)"), blocks.map { it.first })
        assertEquals(listOf("M4A4 | Howl (Field-Tested)", "AK-47 | Redline (Field-Tested)"), blocks[0].second)
        // Index 9 is the Knives row in the block order asserted above.
        val knife = list.rows()[9].findViewById<RecyclerView>(R.id.itemBlockView).rows()[0]
        assertEquals("★ Karambit | Doppler (Factory New)", knife.text(R.id.miniName))
        // The card's background must equal the Covert hex from findItemColor, parsed with a
        // leading '#'.
        assertEquals(Color.parseColor("#" + findItemColor("Covert")),
            knife.findViewById<CardView>(R.id.wrapper).cardBackgroundColor.defaultColor)
        waitUntil("the knife's picture") { knife.findViewById<ImageView>(R.id.inventory_img).drawable != null }
        // The title is polled because nothing above has waited for it to be set.
        waitUntil("the toolbar title") {
            activity.findViewById<Toolbar>(R.id.inventoryToolbar).title == "Mira Vask's inventory"
        }
        val header = activity.findViewById<MaterialDrawerSliderView>(R.id.slider).accountHeader!!
        assertEquals("Mira Vask", header.text(D.id.material_drawer_account_header_name))
    }

    @Test
    fun saysWhenTheServerIsUnreachableAndRetries() {
        // The port is kept so the server can restart on the same address that the app's base URLs
        // already point to.
        val port = server.port()
        server.stop()
        try {
            open(MIRA, "Mira Vask")
            // The Retry action is expected in the same snackbar that shows this message.
            waitUntil("the message") { texts(activity.window.decorView).any { it.id == M.id.snackbar_text && it.text == "Timed out when attempting to connect" } }
        } finally {
            // finally restarts the server even when the wait fails, so later steps and tests can
            // still reach it.
            start(port)
        }
        // Tapping Retry reloads from the restarted server, and all fourteen blocks must come back.
        texts(activity.window.decorView).single { it.id == M.id.snackbar_action && it.text == "Retry" }.performClick()
        waitForItems()
        assertEquals(14, blocks().size)
    }

    @Test
    fun sortsByDateAcquiredAndByQuality() {
        open(MIRA, "Mira Vask")
        waitForItems()
        tap("Sort by")
        tap("Date acquired")
        // Date order puts the AK-47 ahead of the M4A4 and the P250 ahead of the Glock, and quality
        // order reverses both pairs.
        waitUntil("the date order") { blocks()[0].second == listOf("AK-47 | Redline (Field-Tested)", "M4A4 | Howl (Field-Tested)") }
        assertEquals(listOf("P250 | Sand Dune (Field-Tested)", "Glock-18 | Water Elemental (Minimal Wear)"), blocks()[1].second)
        tap("Quality")
        waitUntil("the quality order") { blocks()[0].second == listOf("M4A4 | Howl (Field-Tested)", "AK-47 | Redline (Field-Tested)") }
        assertEquals(listOf("Glock-18 | Water Elemental (Minimal Wear)", "P250 | Sand Dune (Field-Tested)"), blocks()[1].second)
    }

    @Test
    fun searchesAnInventoryByMarketHashName() {
        open(MIRA, "Mira Vask")
        waitForItems()
        assertEquals(14, blocks().size)
        val item = activity.findViewById<Toolbar>(R.id.inventoryToolbar).menu.findItem(R.id.action_search_inventory)
        item.expandActionView()
        val search = item.actionView as SearchView
        // The query differs from the market hash name only in letter case, so a match shows the
        // search ignores case. Passing true submits the query at once.
        search.setQuery("ak-47 | REDLINE (field-tested)", true)
        // Only blocks with a match remain, and each block's count covers only its matches.
        assertEquals(listOf("Rifles (1)" to listOf("AK-47 | Redline (Field-Tested)")), blocks())
        // The hidden blocks' rows let go of their items.
        assertFalse(InventoryState.models.getValue(Block.Knives).descriptions.hasObservers())
        // SearchView never submits an empty query itself, so its listener gets the empty one.
        val listener = SearchView::class.java.getDeclaredField("mOnQueryChangeListener").apply { isAccessible = true }
        (listener.get(search) as SearchView.OnQueryTextListener).onQueryTextSubmit("")
        // The empty query brings back all fourteen blocks.
        assertEquals(14, blocks().size)
    }

    @Test
    fun leavingWhileTheLoadFailsIsSafe() {
        // Nora's private inventory fails to load once Settings is open; AppTestBase fails a crash.
        whileDefaultIsBusy {
            // While every Default worker is held, the load's coroutines cannot run until Settings
            // has been tapped and the inventory screen left behind.
            open("76561198041000003", "Nora Quill")
            tap("Settings")
        }
        // Running the looper for two seconds lets the held load fail after its screen is gone. The
        // crash check in AppTestBase runs after the test.
        idleTwoSeconds()
    }

    @Test
    fun hidesTheAdBannerWhenNoAdIsServed() {
        open("76561198041000002", "Tomas Kiel")
        // The check runs right after opening, with no wait.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.adView).visibility)
    }
}
