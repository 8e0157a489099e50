/*
 * Retrofit endpoints on the community site. The inventory call asks for app 730, context 2, with
 * up to 5000 items, and price queries the market price overview.
 */
package com.mivavik.csgoinventory.helpers

import com.mivavik.csgoinventory.models.Inventory
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface SteamCommunityService {
    @GET("inventory/{id}/730/2?count=5000")
    suspend fun inventory(@Path("id") id: String): Response<Inventory>

    @GET("market/priceoverview")
    suspend fun price(@Query("market_hash_name") marketHashName: String, @Query("currency") currency: String, @Query("appid") appId: String = "730"): Response<Price>
}
