/*
 * Retrofit calls to the community site, run as suspend functions: one returns the mobilelogin/
 * page as a raw body, the other searches users into UserResults.
 */
package com.mivavik.csgoinventory.helpers

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/**
 * An interface to set up the search service call
 */
interface SteamCommunitySearchService {
    @GET("mobilelogin/")
    suspend fun getSessionID(): Response<ResponseBody>

    /**
     * The cookie is sent as a header, while the session id and search text go in the query.
     */
    @GET("search/SearchCommunityAjax")
    suspend fun userSearch(
        @Query("text") query: String,
        @Header("Cookie") cookie: String,
        @Query("sessionid") sessionId: String
    ): Response<UserResults>
}
