/*
 * Adds a Cookie header carrying the stored sessionidCookie value to every request passing through
 * this client.
 */
package com.mivavik.csgoinventory.helpers

import okhttp3.Interceptor
import okhttp3.Response

object SearchCookieInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(
                chain.request()
                        .newBuilder()
                        .addHeader("Cookie", sessionidCookie ?: "")
                        .build()
        )
    }
}
