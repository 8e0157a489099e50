/*
 * Drives MainActivity through the recent-users list, the inventory drawer and the friends screen.
 * It checks both the navigation destination reached and what the recent-user database holds
 * afterwards. The navigation checks read the NavController from the nav host fragment and compare
 * its current destination and the "id" argument of the top back-stack entry. Rows are reached only
 * after the RecyclerView has bound a holder at that position. Drawer sections are chosen by
 * calling the slider's click listener directly with the item tagged by a Section, without opening
 * the drawer. The last test goes to the DAO alone, with no screen.
 */
package com.mivavik.csgoinventory

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.inventory.adapters.UserAdapter
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView
import com.mivavik.csgoinventory.activities.MainActivity
import com.mivavik.csgoinventory.data.RecentUser
import com.mivavik.csgoinventory.fragments.InventoryFragment.Section
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class RecentUsersTest : AppTestBase() {
    private val mira = RecentUser(MIRA, "Mira Vask", "", "miravask")
    private val sol = "76561198041000005"

    private fun MainActivity.nav() =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    /**
     * Both parts must hold. A null id matches any entry, so at(R.id.openFragment) checks only the
     * destination, while at(R.id.inventoryFragment, MIRA) also needs the entry's "id" argument to
     * equal MIRA.
     */
    private fun MainActivity.at(destination: Int, id: String? = null) = nav().currentDestination?.id == destination &&
            (id == null || nav().currentBackStackEntry?.arguments?.getString("id") == id)

    private fun row(list: RecyclerView, position: Int): RecyclerView.ViewHolder {
        // findViewHolderForAdapterPosition gives null until the list has laid out that position,
        // so the wait has to come before the non-null assertion on the next line.
        waitUntil("row $position") { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!
    }

    private fun MainActivity.usersList() = findViewById<RecyclerView>(R.id.usersList)

    private fun openMirasInventory(): MainActivity {
        store(mira)
        // Only the one user stored here is expected in the list, so clicking row 0 opens Mira;
        // also keeps the launched activity as the result.
        return launch().also { row(it.usersList(), 0).itemView.performClick() }
    }

    private fun MainActivity.clickDrawer(tag: Section) {
        waitUntil("the drawer") { findViewById<MaterialDrawerSliderView>(R.id.slider) != null }
        val slider = findViewById<MaterialDrawerSliderView>(R.id.slider)
        val items = slider.itemAdapter.adapterItems
        val item = items.first { it.tag == tag }
        // The listener takes a view, the item and its position. The view is passed as null, and
        // the position is the item's index among the adapter items.
        slider.onDrawerItemClickListener!!(null, item, items.indexOf(item))
    }

    @Test
    fun startRefreshesTheStoredUsers() {
        store(RecentUser(MIRA, "Old name", "old.jpg", "miravask"))
        launch()
        // The row starts with an old name and avatar. The wait ends once the refresh at launch has
        // written the server's name, and the avatar must then be the medium-size URL, which the
        // test server builds from its base plus the user's avatar path plus "_medium.jpg".
        waitUntil("the latest name") { db { it.get(MIRA) }!!.name == "Mira Vask" }
        assertTrue(db { it.get(MIRA) }!!.avatar.endsWith("/avatars/miravask_medium.jpg"))
    }

    @Test
    fun failedRefreshShowsASnackbar() {
        // The test expects the server not to know this id, so the refresh at launch cannot get
        // this player back and the error snackbar should appear.
        store(RecentUser("76561198049999999", "Gone", "", ""))
        val activity = launch()
        waitUntil("the snackbar") {
            activity.findViewById<TextView>(R.id.snackbar_text)?.text == "Error fetching latest player info"
        }
    }

    @Test
    fun tappingARowOpensThatUsersInventory() {
        val activity = openMirasInventory()
        waitUntil("Mira's inventory") { activity.at(R.id.inventoryFragment, MIRA) }
    }

    @Test
    fun swipingARowForgetsThatUser() {
        store(mira, RecentUser(sol, "Mira Sol", "", ""))
        val list = launch().usersList()
        // Row 1 is swiped and its id is read from the row's own view, so the test does not depend
        // on which of the two users the list shows second.
        val holder = row(list, 1)
        val gone = holder.itemView.findViewById<TextView>(R.id.userId).text.toString()
        // The swipe helper is the list's first item decoration. Its callback is private, so
        // reflection reads mCallback in order to call onSwiped directly instead of simulating a
        // drag.
        val helper = list.getItemDecorationAt(0) as ItemTouchHelper
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback")
            .apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        callback.onSwiped(holder, ItemTouchHelper.LEFT)
        waitUntil("the row to go") { list.adapter!!.itemCount == 1 }
        assertNull(db { it.get(gone) })
        // Exactly one of the two stored users must remain, which confirms that only the swiped row
        // was deleted.
        assertEquals(1, listOf(MIRA, sol).count { id -> db { it.get(id) } != null })
    }

    @Test
    fun drawerOpensAFriendsInventoryAndStoresTheFriend() {
        // The drawer is built before the inventory load runs.
        val activity = whileDefaultIsBusy { openMirasInventory().apply { clickDrawer(Section.Friends) } }
        val friends = { activity.findViewById<RecyclerView>(R.id.userFriendsList) }
        // The safe calls allow for the friends list not existing yet. Four is the number of
        // friends the test expects the server to report for Mira.
        waitUntil("the friends") { friends()?.adapter?.itemCount == 4 }
        val list = friends()
        val names = { (list.adapter as UserAdapter).users.map { it.name } }
        assertEquals(listOf("Tomas Kiel", "Nora Quill", "Otto Brand", "Mira Sol"), names())
        // The names are compared right after submitting, with no wait, so the query "mira" must
        // have filtered the adapter by the time setQuery returns; only Mira Sol matches.
        activity.findViewById<SearchView>(R.id.userFriendsSearch).setQuery("mira", true)
        assertEquals(listOf("Mira Sol"), names())
        val holder = row(list, 0)
        // Confirms that the holder at position 0 now shows the filtered result before it is
        // clicked.
        waitUntil("Mira Sol's row") { holder.itemView.findViewById<TextView>(R.id.userName).text == "Mira Sol" }
        holder.itemView.performClick()
        waitUntil("her inventory") { activity.at(R.id.inventoryFragment, sol) }
        // Opening a friend's inventory must also store that friend, found here by id with the
        // friend's name.
        waitUntil("her stored row") { db { it.get(sol) }?.name == "Mira Sol" }
        activity.onBackPressedDispatcher.onBackPressed()
        // Going back loads the friends again. The progress view turning INVISIBLE marks the load
        // as done before the count is read, and the full count of 4 shows the list is no longer
        // filtered.
        waitUntil("the friends fetched again") {
            activity.at(R.id.userFriendsFragment) && activity.findViewById<View>(R.id.userFriendsProgress)?.visibility == View.INVISIBLE
        }
        assertEquals(4, friends().adapter!!.itemCount)
        // A friend whose inventory loads after the user has gone back opens nothing.
        whileDefaultIsBusy {
            row(friends(), 0).itemView.performClick()
            activity.onBackPressedDispatcher.onBackPressed()
        }
        idleTwoSeconds()
        // Mira's inventory is one step back from the friends screen. Still being there two idle
        // seconds later shows that the late friend load did not navigate.
        assertTrue(activity.at(R.id.inventoryFragment, MIRA))
    }

    @Test
    fun friendsAreSummarisedInBatchesOf100() {
        store(RecentUser(CROWD, "Crowd", "", ""))
        // When CROWD_SIZE is above 100, the full count can appear only if the app asks for player
        // summaries in several calls, since the server answers 400 to more than 100 ids in one
        // call.
        val activity = launch().apply { row(usersList(), 0).itemView.performClick(); clickDrawer(Section.Friends) }
        waitUntil("every friend") { activity.findViewById<RecyclerView>(R.id.userFriendsList)?.adapter?.itemCount == CROWD_SIZE }
    }

    @Test
    fun drawerOpensANewInventory() {
        val activity = openMirasInventory()
        activity.clickDrawer(Section.NewInv)
        // NewInv must return to the open screen with the recent-searches title, not the empty one,
        // because Mira is stored.
        waitUntil("the recent searches") {
            activity.at(R.id.openFragment) && activity.findViewById<Toolbar>(R.id.openToolbar)?.title == "Recent searches"
        }
    }

    /** RecentUserDao_Impl through the app's RecentUserDatabase. */
    @Test
    fun daoInsertReplacesUpdateKeepsTheIdAndUnknownIdsAreNull() {
        // Two inserts with the same id leave only the second, so insert replaces a row on
        // conflict.
        store(RecentUser(MIRA, "A", "a", "x"), RecentUser(MIRA, "B", "b", "y"))
        assertEquals(RecentUser(MIRA, "B", "b", "y"), db { it.get(MIRA) })
        // update rewrites the stored row's fields and keeps its id. An update for "1", which is
        // not stored, adds no row, so get returns null for it.
        db { it.update(RecentUser(MIRA, "C", "c", "z")); it.update(RecentUser("1", "D", "d", "")) }
        assertEquals(RecentUser(MIRA, "C", "c", "z"), db { it.get(MIRA) })
        assertNull(db { it.get("1") })
    }
}
