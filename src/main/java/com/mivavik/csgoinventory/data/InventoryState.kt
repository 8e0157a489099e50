/*
 * Keeps a process-wide inventory state: one BlockModel per item category, keyed by Block, plus the
 * last loaded Steam id. init must run first, since it fills the lateinit inventoryModel and models
 * that the other methods read. loadInventory fetches the inventory within ten seconds, matches
 * each asset to its description by classid, files the descriptions into category lists and
 * refreshes inventoryModel. sortByQuality and sortByTime then reorder each category's live list,
 * and observers are told through postValue.
 */
package com.mivavik.csgoinventory.data

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders
import com.mivavik.csgoinventory.helpers.steamCommunityService
import com.mivavik.csgoinventory.models.Inventory
import app.inventory.models.BlockModel
import com.mivavik.csgoinventory.viewmodels.InventoryViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

object InventoryState {

    data class InventoryResult(
        val success: Boolean,
        val message: String
    )

    enum class Block {
        Rifles,
        Pistols,
        Heavy,
        SMGs,
        Containers,
        Keys,
        MusicKits,
        Collectibles,
        Stickers,
        Knives,
        Gloves,
        Graffiti,
        Agents,
        Other;

        /**
         * Only MusicKits gets a spaced label; every other constant prints its enum name.
         */
        override fun toString(): String {
            return if (this == MusicKits) "Music Kits"
            else super.toString()
        }
    }

    lateinit var inventoryModel: InventoryViewModel
    lateinit var models: Map<Block, BlockModel>
    var id = ""

    /**
     * Ranks rarity tag names for sortByQuality; a name missing from this map ranks 0, below Base
     * Grade.
     */
    val quality = hashMapOf(
        "Base Grade" to 1,
        "Consumer Grade" to 2,
        "Industrial Grade" to 3,
        "High Grade" to 4,
        "Mil-Spec Grade" to 5,
        "Restricted" to 6,
        "Remarkable" to 7,
        "Classified" to 8,
        "Exotic" to 9,
        "Covert" to 10,
        "Extraordinary" to 11,
        "Contraband" to 12
    )

    /**
     * Empties every category list first, so a reload never keeps items from an earlier inventory.
     */
    private fun sortItemsIntoBlocks(items: List<Inventory.Description>) {
        models.entries.forEach {
            it.value.liveItems().value?.clear()
        }
        items.forEach {

            val type = it.type.lowercase()
            // The first matching substring wins, so order matters: a type containing both "key"
            // and "rifle" lands in Keys, and "Shotgun" matches nothing earlier and reaches Heavy.
            val block = when {

                type.contains("key") -> Block.Keys
                type.contains("smg") -> Block.SMGs
                type.contains("rifle") -> Block.Rifles
                type.contains("knife") -> Block.Knives
                type.contains("glove") -> Block.Gloves
                type.contains("agent") -> Block.Agents
                type.contains("pistol") -> Block.Pistols
                type.contains("music") -> Block.MusicKits
                type.contains("sticker") -> Block.Stickers
                type.contains("graffiti") -> Block.Graffiti
                type.contains("container") -> Block.Containers
                type.contains("collectible") -> Block.Collectibles
                type.contains("shotgun") || type.contains("machinegun") -> Block.Heavy
                else -> Block.Other

            }

            models[block]?.run {

                liveItems()?.let { liveData ->

                    liveData.value?.add(it)
                    notifyObserver(liveData)

                }

            }

        }

        models.values.forEach {

            // Saves a copy of the live list as the full list, so sorting the live list in place
            // leaves this saved order intact for sortByTime.
            it.setAllItems(
                it.liveItems().value?.toList() ?: listOf()
            )

            notifyObserver(it.liveItems())

        }

    }

    /**
     * Convenience function that notifies any observers of [liveData], needed on
     * changes to the collection in liveData but not on the liveData being changed
     */
    fun <T> notifyObserver(liveData: MutableLiveData<T>) = liveData.postValue(liveData.value)

    /**
     * Clears both lists of every category without notifying observers.
     */
    fun reset() {

        models.values.forEach {

            it.liveItems().value?.clear()
            it.setAllItems(listOf())

        }

    }

    /**
     * Sorts each category in place by rarity rank, highest first, then posts every list once.
     */
    fun sortByQuality() {

        models.keys.forEach { key ->

            models[key]?.liveItems()?.value?.sortWith orderBy@{ d1, d2 ->

                // weapon rarity in order of importance
                val rarities = listOf(d1, d2)
                    .map {
                        it.tags.find { desc ->
                            desc.category == "Rarity"
                        }?.localized_tag_name ?: ""
                    }
                    .map {
                        // Items without a Rarity tag get an empty name and so rank 0; sortWith is
                        // stable, so equal ranks keep their previous order.
                        quality[it] ?: 0
                    }

                // higher rarity comes first
                rarities[1] - rarities[0]

            }

        }

        models.values.forEach {

            notifyObserver(it.liveItems())

        }

    }

    fun sortByTime() {

        models.values.forEach {

            // Replaces the live list with the saved full list reversed, undoing any quality sort.
            it.liveItems().value = it.allItems().reversed()

        }

        models.values.forEach {

            notifyObserver(it.liveItems())

        }

    }

    /**
     * Returns a failure result with a user-facing message, or success after the category lists are
     * filled.
     */
    suspend fun loadInventory(steamId: String): InventoryResult {

        // fetch inventory
        val response = withTimeoutOrNull(10_000) {

            // runCatching turns a failed request into null, so an error and a timeout both give
            // the timed-out message.
            runCatching {
                withContext(Dispatchers.Default) {
                    steamCommunityService.inventory(steamId)
                }
            }.getOrNull()

        } ?: return InventoryResult(false, "Timed out when attempting to connect")

        if (response.code() == 403) return InventoryResult(false, "User's inventory is private")

        val body = response.body() ?: return InventoryResult(false, "Error fetching inventory - try again later")

        if (body.total_inventory_count == 0) return InventoryResult(false, "User has no CS:GO items")

        // data ready for parsing
        val classIds = body.assets.map {

            // classid from asset, to reference the description
            it.classid

        }

        val descriptions = mutableListOf<Inventory.Description>()

        // Assets sharing a classid each add the same description, so duplicates show up as
        // repeated entries; assets with no matching description are dropped.
        classIds.forEach {

            val d = body.descriptions.find { desc ->

                desc.classid == it

            }

            d?.let(descriptions::add)

        }

        sortItemsIntoBlocks(descriptions)

        inventoryModel.refresh()

        // The id changes only once loading has succeeded.
        id = steamId

        return InventoryResult(true, "Ok")

    }

    fun init(activity: FragmentActivity) {

        inventoryModel = ViewModelProviders.of(activity).get(InventoryViewModel::class.java)

        models = Block.values().associateWith {

            // Keying by the block name gives each of the fourteen categories its own BlockModel
            // instance.
            ViewModelProviders.of(activity).get(it.name, BlockModel::class.java)

        }

    }

}
