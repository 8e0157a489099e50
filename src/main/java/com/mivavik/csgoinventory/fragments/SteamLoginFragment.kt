/*
 * Shows Steam's OpenID sign-in page in a WebView and watches each URL it is about to load. When
 * the page redirects to returnUrl, the steamid at the end of the claimed id goes to the user
 * search screen as the "steamid" navigation argument. The WebView never loads the return address
 * itself, because the client intercepts it first. The .invalid host is a reserved name that never
 * resolves.
 */
package com.mivavik.csgoinventory.fragments

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.mivavik.csgoinventory.R
import com.mivavik.csgoinventory.helpers.steamCommunityUrl

/**
 * Signs in through Steam's OpenID page and hands the signed-in steamid back to the user search.
 */
class SteamLoginFragment : Fragment() {
    /**
     * Sent as both return_to and realm, so Steam redirects here after sign-in with the OpenID
     * results appended as query parameters, which the prefix check below allows for.
     */
    private val returnUrl = "https://csgoinventory.invalid/signin"

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val webView = inflater.inflate(R.layout.fragment_steam_login, container, false) as WebView
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // Returning false for any other URL, including Steam's own pages during sign-in,
                // lets the WebView load it as usual.
                if (!request.url.toString().startsWith(returnUrl)) return false
                // The claimed id ends with the steamid; a return without one stays on this screen.
                request.url.getQueryParameter("openid.claimed_id")?.substringAfterLast('/')?.let {
                    findNavController().navigate(
                        R.id.action_steamLoginFragment_to_userSearchFragment,
                        bundleOf("steamid" to it)
                    )
                }
                // Returning true for every return URL, with or without an id, keeps the WebView
                // from trying to load that address.
                return true
            }
        }
        // Using identifier_select for both identity and claimed_id lets the provider choose which
        // account signs in, as OpenID 2.0 defines.
        val identifierSelect = "http://specs.openid.net/auth/2.0/identifier_select"
        // Uri.Builder percent-encodes each value, so the URLs passed as parameters reach Steam
        // intact.
        webView.loadUrl(
            Uri.parse(steamCommunityUrl + "openid/login").buildUpon()
                .appendQueryParameter("openid.ns", "http://specs.openid.net/auth/2.0")
                .appendQueryParameter("openid.mode", "checkid_setup")
                .appendQueryParameter("openid.return_to", returnUrl)
                .appendQueryParameter("openid.realm", returnUrl)
                .appendQueryParameter("openid.identity", identifierSelect)
                .appendQueryParameter("openid.claimed_id", identifierSelect)
                .build().toString()
        )
        return webView
    }
}
