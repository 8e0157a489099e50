/*
 * Plain data holders for an inventory: a list of assets and a separate list of descriptions, both
 * carrying classid and instanceid strings, plus three integer counters. Every field is read-only
 * except the description's price, which defaults to an empty string and can be set after
 * construction.
 */
package com.mivavik.csgoinventory.models

import java.io.Serializable

data class Inventory(
    val assets: List<Asset>,
    val descriptions: List<Description>,
    val rwgrsn: Int,
    val success: Int,
    val total_inventory_count: Int
) {
    data class Asset(
        val amount: String,
        val appid: Int,
        val assetid: String,
        val classid: String,
        val contextid: String,
        val instanceid: String
    )

    /**
     * Description and all its nested types implement Serializable, while Inventory and Asset do
     * not, so only descriptions can go through Java serialization.
     */
    data class Description(
        val actions: List<Action>,
        val appid: Int,
        val background_color: String,
        val classid: String,
        val commodity: Int,
        val currency: Int,
        val descriptions: List<ItemDescription>,
        val fraudwarnings: List<String>,
        val icon_url: String,
        val icon_url_large: String,
        val instanceid: String,
        val market_actions: List<MarketAction>,
        val market_hash_name: String,
        val market_name: String,
        val market_tradable_restriction: Int,
        val marketable: Int,
        val name: String,
        val name_color: String,
        val tags: List<Tag>,
        val tradable: Int,
        val type: String,
        var price: String = ""
    ) : Serializable {
        data class Action(
            val link: String,
            val name: String
        ) : Serializable

        data class MarketAction(
            val link: String,
            val name: String
        ) : Serializable

        data class ItemDescription(
            val color: String?,
            val type: String,
            val value: String
        ) : Serializable

        /**
         * Tag is a plain class, not a data class, so it compares by identity; two descriptions
         * holding separately built but identical tags are therefore unequal.
         */
        class Tag(
            val category: String,
            val color: String,
            val internal_name: String,
            val localized_category_name: String,
            val localized_tag_name: String
        ) : Serializable
    }
}
