/*
 * Launches the app and checks its first screen. With one recent user stored, the toolbar reads
 * "Recent searches" and the users list has one row. With none stored, the title reads "No recent
 * searches" and, after two idle seconds, no snackbar text view exists.
 */
package com.mivavik.csgoinventory

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.mivavik.csgoinventory.data.RecentUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class OpenAppTest : AppTestBase() {
    @Test
    fun opensOnTheRecentSearches() {
        // This user is stored before launch, so the item count of 1 checked at the end counts
        // exactly this row.
        store(RecentUser(MIRA, "Mira Vask", "", "miravask"))
        val activity = launch()
        val toolbar = activity.findViewById<MaterialToolbar>(R.id.openToolbar)
        waitUntil("the recent searches") { toolbar.title == "Recent searches" }
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.usersList).adapter!!.itemCount)
    }

    @Test
    fun saysSoWhenThereAreNoRecentSearchesAndReportsNoError() {
        val activity = launch()
        val toolbar = activity.findViewById<MaterialToolbar>(R.id.openToolbar)
        waitUntil("the empty title") { toolbar.title == "No recent searches" }
        // A refresh of no users would have had Steam's answer and shown its snackbar by now.
        idleTwoSeconds()
        assertNull(activity.findViewById<View>(R.id.snackbar_text))
    }
}
