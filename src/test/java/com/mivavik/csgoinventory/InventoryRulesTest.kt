/*
 * Checks inventory rules directly below the screens: which block an item goes into, what a failed
 * load returns, how quality sorting orders rarities, and whether ScrollStateHolder carries a list
 * position through a Bundle. The tests call InventoryState directly, after launch() has set it up,
 * and one test reaches its private sortItemsIntoBlocks through reflection.
 */
package com.mivavik.csgoinventory

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivavik.csgoinventory.data.InventoryState
import com.mivavik.csgoinventory.data.InventoryState.Block
import com.mivavik.csgoinventory.data.InventoryState.InventoryResult
import com.mivavik.csgoinventory.helpers.ScrollStateHolder
import com.mivavik.csgoinventory.models.Inventory.Description
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class InventoryRulesTest : AppTestBase() {
    /** Loads Mira's inventory into the state that a launched activity has initialised. */
    private fun loadMira(): Map<Block, List<Description>> {
        launch()
        // runBlocking waits for loadInventory to finish against the test server before the blocks
        // are read.
        assertEquals(InventoryResult(true, "Ok"), runBlocking { InventoryState.loadInventory(MIRA) })
        // toList copies each block's live list, so later clear, add or sort calls on the live
        // lists leave this snapshot as it is.
        return InventoryState.models.mapValues { it.value.liveItems().value!!.toList() }
    }

    private fun items(block: Block) = InventoryState.models[block]!!.liveItems().value!!

    @Test
    fun blocksTakeTheFirstMatchingTypeAndOtherForNone() {
        val rifle = loadMira()[Block.Rifles]!![0]
        // The two copies keep the rifle's other fields but change its type and blank its price.
        // The test expects "Rifle Case Key" to land in Keys alone and "Pass", which matches no
        // block, to land in Other.
        InventoryState::class.java.getDeclaredMethod("sortItemsIntoBlocks", List::class.java)
            .apply { isAccessible = true }
            .invoke(InventoryState, listOf(rifle.copy(type = "Rifle Case Key", price = ""), rifle.copy(type = "Pass", price = "")))
        assertEquals(listOf("Rifle Case Key"), items(Block.Keys).map { it.type })
        assertEquals(listOf("Pass"), items(Block.Other).map { it.type })
        // Rifles must end up empty, so the call replaces the loaded contents of the blocks instead
        // of adding to them.
        assertEquals(0, items(Block.Rifles).size)
    }

    @Test
    fun failedLoadsSayWhyAndKeepTheLoadedId() {
        loadMira()
        runBlocking {
            // Each failed load returns false with its reason. One id has a private inventory and
            // the other has no CS:GO items on the test server.
            assertEquals(InventoryResult(false, "User's inventory is private"), InventoryState.loadInventory("76561198041000003"))
            assertEquals(InventoryResult(false, "User has no CS:GO items"), InventoryState.loadInventory("76561198041000004"))
        }
        // The loaded id still holds MIRA after both failures, so a failed load leaves the last
        // good id in place.
        assertEquals(MIRA, InventoryState.id)
    }

    @Test
    fun qualitySortPutsUnknownAndMissingRaritiesLast() {
        val blocks = loadMira()
        // Clearing the tags removes every rarity from this copy.
        val noRarity = blocks[Block.Knives]!![0].copy(tags = emptyList(), price = "")
        val (knife, smg, agent) = listOf(Block.Knives, Block.SMGs, Block.Agents).map { blocks[it]!![0] }
        // All four items go into Other in an order the sort must change, so each item's final
        // place comes from the sort.
        items(Block.Other).apply { clear(); addAll(listOf(noRarity, agent, smg, knife)) }
        InventoryState.sortByQuality()
        assertEquals(listOf(knife, smg, noRarity, agent), items(Block.Other))
    }

    /**
     * Measuring and laying out at 500 by 500 pixels makes the list create and place its child
     * views.
     */
    private fun RecyclerView.lay() = apply {
        measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY))
        layout(0, 0, 500, 500)
    }

    @Test
    fun scrollPositionsSurviveABundle() {
        // With rows at least 50 pixels tall, the 500 pixel list shows about ten of the hundred
        // rows, so row 40 is reached only by scrolling.
        fun list() = RecyclerView(RuntimeEnvironment.getApplication()).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = 100
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(View(context).apply { minimumHeight = 50 }) {}
            }
        }.lay()
        val key = object : ScrollStateHolder.ScrollStateKeyProvider { override fun getScrollStateKey() = "Rifles" }
        val bundle = Bundle()
        ScrollStateHolder(null).apply {
            // The list is laid out again after scrolling to row 40 with no offset, so the layout
            // manager's saved state records that position.
            saveScrollState(list().apply { (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(40, 0); lay() }, key)
            // Only the Bundle passes to the second holder, as when an activity is recreated.
            onSaveInstanceState(bundle)
        }
        val restored = list()
        // The state is restored before the list's first layout, and the layout that follows starts
        // at row 40.
        ScrollStateHolder(bundle).restoreScrollState(restored, key)
        assertEquals(40, (restored.lay().layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
    }
}
