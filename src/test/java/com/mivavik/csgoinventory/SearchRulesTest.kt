/*
 * Calls searchForUsers and getSessionID directly against the test server and checks how the users
 * found are reported. Each result is rendered as "id name flag". Users whose profile link uses a
 * vanity name show that name and true, and the others show their numeric steam id and false.
 */
package com.mivavik.csgoinventory

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.mivavik.csgoinventory.helpers.getSessionID
import com.mivavik.csgoinventory.helpers.searchForUsers
import com.mivavik.csgoinventory.helpers.sessionidCookie
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import steam.stub.SteamServer

class SearchRulesTest : AppTestBase() {
    private fun found(text: String) =
        runBlocking { searchForUsers(text) }!!.map { (user, customUrl) -> "${user.id} ${user.name} $customUrl" }

    @Test
    fun flagsCustomProfileUrls() {
        assertEquals(listOf("miravask Mira Vask true", "76561198041000005 Mira Sol false"), found("mira"))
    }

    @Test
    fun addsTheVanityNameMatchFirstUnlessListed() {
        // "ottobrand" is not a substring of "Otto Brand", because of the space, so the name search
        // finds nobody. The one result comes from the vanity lookup alone and is given by steam id
        // with false.
        assertEquals(listOf("76561198041000004 Otto Brand false"), found("ottobrand"))
        // Kasimir matches by name and by vanity, yet appears only once, because a vanity match
        // that is already listed is not added again.
        assertEquals(listOf("kasimir Kasimir Lund true"), found("kasimir"))
    }

    @Test
    fun aRowThePatternCannotReadGivesEmptyFields() {
        @Suppress("UNCHECKED_CAST")
        val users = SteamServer::class.java.getDeclaredField("users").apply { isAccessible = true }
            .get(server) as MutableMap<String, JsonObject>
        // This persona name, holding a line break, is put straight into the server's users map.
        // Its row is expected back with an empty id and name, and the finally removes it so that
        // other tests' searches see the data file unchanged.
        users["0"] = JsonParser.parseString("""{"steamid":"0","personaname":"Two\nLines","avatar":"/a"}""").asJsonObject
        try {
            assertEquals(listOf("  false"), found("two"))
        } finally {
            users.remove("0")
        }
    }

    @Test
    fun keepsTheWholeSessionCookie() {
        assertTrue(runBlocking { getSessionID() })
        // The stored cookie must be the whole Set-Cookie value, the sessionid and its path
        // attribute, not just the id; the message shows the value on failure.
        assertTrue(sessionidCookie!!, sessionidCookie!!.matches(Regex("sessionid=\\w+; path=/")))
    }
}
