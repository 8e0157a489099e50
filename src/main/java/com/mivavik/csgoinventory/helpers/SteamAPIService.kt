/*
 * Retrofit declarations for Steam Web API user endpoints, each sending apikey by default.
 * playerSummaries returns a Call for enqueue or execute, while playerSummariesAsync suspends and
 * returns the body directly, throwing on HTTP errors.
 */
package com.mivavik.csgoinventory.helpers

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface SteamAPIService {
    @GET("GetPlayerSummaries/v0002/")
    fun playerSummaries(@Query("steamids") steamIds: String, @Query("key") key: String = apikey): Call<InfoResponse>

    @GET("GetPlayerSummaries/v0002/")
    suspend fun playerSummariesAsync(@Query("steamids") steamIds: String, @Query("key") key: String = apikey): InfoResponse

    @GET("GetFriendList/v0001/")
    suspend fun friends(@Query("steamid") steamId: String, @Query("key") key: String = apikey): Response<FriendsResponse>

    @GET("ResolveVanityURL/v0001/")
    suspend fun findID(@Query("vanityurl") vanityurl: String, @Query("key") key: String = apikey): Response<IDResponse>
}
