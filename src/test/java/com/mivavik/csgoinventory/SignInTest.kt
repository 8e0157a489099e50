package com.mivavik.csgoinventory

import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL

/**
 * On Android, Retrofit hands enqueue callbacks to the main thread; it decides so from java.vm.name.
 * Here that is set while this class's own sandbox (set apart by the extra instrumented package)
 * builds SteamAPI.kt's services, after OkHttp has picked its JVM platform.
 */
@Config(instrumentedPackages = ["com.mivavik.csgoinventory.signin"])
class SignInTest : UserSearchBase() {
    @Before
    fun androidRetrofit() {
        OkHttpClient()
        initSteamApiWith("java.vm.name", "Dalvik")
    }

    /** Opens the sign-in page and returns a browser's answer to it, as the WebView would. */
    private fun signIn(returnUrl: String? = null): Boolean {
        openSearch()
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        waitUntil("the menu") { toolbar.menu.findItem(R.id.signInWithSteam) != null }
        toolbar.menu.performIdentifierAction(R.id.signInWithSteam, 0)
        waitUntil("the sign-in screen") { activity.findViewById<WebView>(R.id.steamLoginWebView) != null }
        val web = activity.findViewById<WebView>(R.id.steamLoginWebView)
        val page = URL(shadowOf(web).lastLoadedUrl).openConnection() as HttpURLConnection
        page.instanceFollowRedirects = false
        val url = Uri.parse(returnUrl ?: page.getHeaderField("Location"))
        return shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
            override fun getUrl() = url
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
    }

    @Test
    fun signingInStoresTheUserAndShowsTheInventory() {
        signIn()
        waitUntil("the inventory") { screen == R.id.inventoryFragment }
        waitUntil("Mira stored") { db { it.get(MIRA) }?.name == "Mira Vask" }
    }

    @Test
    fun aReturnWithoutAnIdStaysOnTheSignIn() {
        assertTrue(signIn("https://csgoinventory.invalid/signin"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.steamLoginFragment, screen)
    }

}
