package com.mivavik.csgoinventory.helpers

/**
 * Data class for CS:GO market pricing for an item.
 */
data class Price(
    val lowest_price: String,
    val median_price: String?,
    val success: Boolean,
    val volume: String
)
