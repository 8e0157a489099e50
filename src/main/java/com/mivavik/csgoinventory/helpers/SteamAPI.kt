/*
 * Sets up Retrofit clients for the Steam Web API and the community site, and wraps the lookups
 * built on them. getSessionID requests a community page and keeps the sessionid cookie in two
 * forms: the raw Set-Cookie text in sessionidCookie, which SearchCookieInterceptor attaches to
 * every search request, and the extracted value in sessionid. searchForUsers needs that session,
 * so it fetches one first when none is stored. Prices fetched by getItemPrice go into a shared
 * cache keyed by item name and currency.
 */
package com.mivavik.csgoinventory.helpers

import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit

const val apikey = "YOUR_STEAM_API_KEY"
private var sessionid: String? = null
var sessionidCookie: String? = null

/**
 * The Steam addresses; the system properties steam.api, steam.community and steam.images point them elsewhere.
 */
private val steamApiUrl = System.getProperty("steam.api", "https://api.steampowered.com/ISteamUser/")
internal val steamCommunityUrl = System.getProperty("steam.community", "https://steamcommunity.com/")
internal val steamImagesUrl = System.getProperty("steam.images", "https://steamcommunity-a.akamaihd.net/economy/image/")

private val gson = Gson()
private val gsonConverterFactory = GsonConverterFactory.create(gson)

val steamAPIService: SteamAPIService = Retrofit.Builder()
    .baseUrl(steamApiUrl)
    .addConverterFactory(GsonConverterFactory.create(gson))
    .build()
    .create(SteamAPIService::class.java)

val steamCommunityService: SteamCommunityService = Retrofit.Builder()
    .baseUrl(steamCommunityUrl)
    .addConverterFactory(GsonConverterFactory.create(gson))
    .client(OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).build())
    .build()
    .create(SteamCommunityService::class.java)

/**
 * Retrofit tries converters in the order they are added, so Scalars handles String and primitive
 * bodies and Gson handles the rest.
 */
val steamSearchCommunityService: SteamCommunitySearchService = Retrofit.Builder()
    .baseUrl(steamCommunityUrl)
    .addConverterFactory(ScalarsConverterFactory.create())
    .addConverterFactory(gsonConverterFactory)
    .client(
        OkHttpClient.Builder()
            .addInterceptor(SearchCookieInterceptor)
            .connectTimeout(30, TimeUnit.SECONDS).build()
    ).build()
    .create(SteamCommunitySearchService::class.java)

/**
 * Keyed by (market name, currency), so the same item in two currencies takes two entries.
 */
private val prices: HashMap<Pair<String, String>, Price> = HashMap()

fun getCachedPrice(name: String, currency: String): Price? = prices[name to currency]
fun hasCachedPrice(name: String, currency: String): Boolean = prices.containsKey(name to currency)

/**
 * Always queries the network and never reads the cache. A null body leaves any earlier entry in
 * place, and network exceptions reach the caller.
 */
suspend fun getItemPrice(communityService: SteamCommunityService, marketName: String, currency: String): Price? {
    val key = marketName to currency
    val retrievedPrice = communityService.price(marketName, currency).body()
    if (retrievedPrice != null) prices[key] = retrievedPrice
    return retrievedPrice
}

/**
 * Returns the live map itself, so callers see later updates.
 */
fun getPrices() = prices

/**
 * Sends all ids in one request as a comma-separated list and reports the result through exactly
 * one of the two callbacks.
 */
fun getPlayerSummaries(steamids: List<String>, ok: (List<Player>) -> Unit, err: (errorString: String) -> Unit) {
    val ids = steamids.joinToString(",")

    steamAPIService.playerSummaries(ids).enqueue(object : Callback<InfoResponse> {
        override fun onFailure(call: Call<InfoResponse>, t: Throwable) {
            err(t.localizedMessage ?: "")
        }

        override fun onResponse(call: Call<InfoResponse>, response: Response<InfoResponse>) {
            val body = response.body()
            when {
                body == null -> err("Error fetching player info")
                !body.isEmpty() -> ok(body.response.players)
                else -> err("No players found")
            }
        }
    })
}

/**
 * The lazy group takes text from the first "id=" up to the next ';', so "sessionid=abc123; path=/"
 * gives "abc123". A successful response with no matching cookie still returns true, leaving
 * sessionid null. Any exception returns false.
 */
suspend fun getSessionID(): Boolean {
    val regex = "id=(.*?);".toRegex()
    return try {
        val response = steamSearchCommunityService.getSessionID()
        if (!response.isSuccessful) return false
        val cookie = response.headers().values("Set-Cookie").firstOrNull { it.startsWith("sessionid") } ?: ""
        sessionidCookie = cookie
        sessionid = regex.find(cookie, 0)?.groupValues?.last()
        true
    } catch (e: Exception) {
        false
    }
}

suspend fun searchForUsers(name: String): List<Pair<User, Boolean>>? {
    // If fetching the session fails, sessionid stays null and the function returns null below.
    if (sessionid == null) runBlocking {
        getSessionID()
    }
    // Captures the profile id, avatar url, persona name and the optional "also known as" text of a search row
    val regex = "avatar.*(?:profiles|id)/(.*?)\"[\\s\\S]*?img src=\"(.*)\"[\\s\\S]*?searchPersonaName.*?>(.*)</a>[\\s\\S]*?(?:[\\s\\S]*?known as: ([\\s\\S]*?)</div>)?".toRegex()
    var vanityUrlPlayer: Player? = null
    // Sends the sessionid both as a cookie and as a parameter, and also tries the name as a vanity
    // URL. When that resolves (success == 1), it blocks on execute for the matching player
    // summary.
    val searchResponse = sessionid?.let { sessionid ->
        val sessionidHeader = "sessionid=$sessionid"
        val response = steamSearchCommunityService.userSearch(name, sessionidHeader, sessionid)
        vanityUrlPlayer = steamAPIService.findID(name).body()?.response?.run {
            if (success == 1) {
                steamAPIService.playerSummaries(steamid).execute().body()?.response?.players?.firstOrNull()
            } else null
        }
        response
    } ?: return null
    // Text before the first "search_row" is dropped. Unmatched rows become empty strings, and an
    // absent "known as" group yields an empty string. groupValues[0] is the whole match, and the
    // flag is true when it holds an /id/ link rather than /profiles/. A null body gives an empty
    // list.
    return searchResponse.body()?.run {
        html.split("search_row").drop(1).map {
            val (profileURL, id, image, name, knownAs) = regex.find(it, 0)?.groupValues ?: listOf("", "", "", "", "")
            User(id, name, image, knownAs) to ("/id/" in profileURL)
        }.toMutableList().also { results ->
            val profileId = vanityUrlPlayer?.run { profileurl.dropLast(1).substringAfterLast('/') }

            // For a profile URL ending in "/id/foo/", the trailing slash is dropped, giving "foo".
            // The resolved player is put first only when that id is not already listed.
            if (vanityUrlPlayer != null && profileId !in results.map { it.first.id })
                results.add(0, User(vanityUrlPlayer!!.steamid, vanityUrlPlayer!!.personaname, vanityUrlPlayer!!.avatarmedium, "") to false)

            // A result whose id equals the query, ignoring case, moves to the top, ahead of the
            // vanity player.
            val exactMatch = results.find { it.first.id.equals(name, ignoreCase = true) }

            if (exactMatch != null) {
                results.remove(exactMatch)
                results.add(0, exactMatch)
            }
        }
    } ?: emptyList()
}
