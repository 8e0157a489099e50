/*
 * Checks the price cache and the fallback card colour. getItemPrice is called with two services:
 * the shared one and one whose base path answers 404. The cache is then read back, and it must
 * hold only prices that actually arrived.
 */
package com.mivavik.csgoinventory

import com.mivavik.csgoinventory.helpers.SteamCommunityService
import com.mivavik.csgoinventory.helpers.getCachedPrice
import com.mivavik.csgoinventory.helpers.getItemPrice
import com.mivavik.csgoinventory.helpers.getPrices
import com.mivavik.csgoinventory.helpers.hasCachedPrice
import com.mivavik.csgoinventory.helpers.steamCommunityService
import com.mivavik.csgoinventory.models.findItemColor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The rules under prices and card colours. */
class ItemRulesTest : AppTestBase() {
    @Test
    fun onlyAPriceThatArrivedIsCached() = runBlocking {
        // The price cache outlives a single test, so it is emptied first.
        getPrices().clear()
        // The same service on a path the server doesn't serve: every request fails with a 404.
        val failing = Retrofit.Builder().baseUrl("http://127.0.0.1:${server.port()}/none/")
            .addConverterFactory(GsonConverterFactory.create()).build().create(SteamCommunityService::class.java)
        assertEquals("1,10€", getItemPrice(steamCommunityService, "Clutch Case", "3")?.median_price)
        // The failed call returns null and leaves the price cached by the earlier call for the
        // same name and code.
        assertNull(getItemPrice(failing, "Clutch Case", "3"))
        assertEquals("1,10€", getCachedPrice("Clutch Case", "3")?.median_price)
        // The server has no price for this item, and a null answer adds no cache entry.
        assertNull(getItemPrice(steamCommunityService, "Diamond Operation Coin", "3"))
        assertFalse(hasCachedPrice("Diamond Operation Coin", "3"))
    }

    @Test
    fun unknownRarityGetsDarkGrey() = assertEquals("6a6a6a", findItemColor("Exceptional"))
}
