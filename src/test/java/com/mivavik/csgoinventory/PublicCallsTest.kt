/*
 * Exercises three entry points that other code calls directly: the SearchSuggestions singleton's
 * replaceable array, the ICustomTabsService binder stub through its local and remote paths, and
 * the GlideApp request builder. The suggestions test puts the old array back, because INSTANCE is
 * shared and later readers would otherwise see the one-element array. The binder test logs every
 * transaction the proxy sends, so it can check the transaction codes and parcel layouts in the
 * order the calls are made.
 */
package com.mivavik.csgoinventory

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Binder
import android.os.Bundle
import android.os.Parcel
import android.support.customtabs.ICustomTabsCallback
import android.widget.ImageView
import app.customtabs.ICustomTabsService
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.mivavik.csgoinventory.helpers.GlideApp
import com.mivavik.csgoinventory.helpers.SearchSuggestions
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** The public calls that callers use. */
class PublicCallsTest : AppTestBase() {
    /**
     * The interface token that both sides must agree on. attachInterface registers the local
     * object under it, and enforceInterface checks it on each remote transaction, so a different
     * string on either side would make the remote calls throw.
     */
    private val descriptor = "android.support.customtabs.ICustomTabsService"

    @Test
    fun searchSuggestionsAreReplaced() {
        val old = SearchSuggestions.INSTANCE.suggestions
        assertTrue("Karambit" in old)
        SearchSuggestions.INSTANCE.suggestions = arrayOf("AWP")
        assertArrayEquals(arrayOf("AWP"), SearchSuggestions.INSTANCE.suggestions)
        SearchSuggestions.INSTANCE.suggestions = old
    }

    @Test
    fun customTabsServiceIsLocalOrCalledThroughItsBinder() {
        val local = object : ICustomTabsService.Stub() {
            init { attachInterface(this, descriptor) }
            override fun asBinder() = this
            override fun newSession(callback: ICustomTabsCallback?) = true
            override fun prefetch(callback: ICustomTabsCallback?, bundle: Bundle?) = true
            override fun warmUp(flags: Long) = true
        }
        // The stub registered itself under the descriptor, so asInterface must hand back that same
        // object rather than wrap it in a proxy.
        assertSame(local, ICustomTabsService.Stub.asInterface(local))

        val calls = mutableListOf<String>()
        // A plain Binder has no local interface, so asInterface has to wrap it in a proxy that
        // marshals each call into onTransact. The assertSame on asBinder checks that the proxy
        // holds this binder.
        val remote = object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                data.enforceInterface(descriptor)
                // Each call is logged as its code plus its arguments, read back in the order the
                // proxy wrote them. warmUp(7) arrives as "2 7" and newSession(null) as "3 null".
                // prefetch arrives as code 10 with the null callback binder, an int 1, and then
                // the Bundle whose "url" is "u".
                calls += "$code " + when (code) {
                    2 -> data.readLong()
                    3 -> data.readStrongBinder()
                    else -> "${data.readStrongBinder()} ${data.readInt()} " + Bundle.CREATOR.createFromParcel(data).getString("url")
                }
                reply!!.writeNoException()
                // The reply is the no-exception marker followed by the boolean written as an int.
                // Code 3 answers 0, so newSession gives false, while the 1 sent for the other
                // codes makes warmUp and prefetch true.
                reply.writeInt(if (code == 3) 0 else 1)
                return true
            }
        }
        val proxy = ICustomTabsService.Stub.asInterface(remote)
        assertSame(remote, proxy.asBinder())
        assertTrue(proxy.warmUp(7))
        assertEquals(false, proxy.newSession(null))
        assertTrue(proxy.prefetch(null, Bundle().apply { putString("url", "u") }))
        // The exact list shows that each proxy call reached onTransact once, in the order the
        // calls were made.
        assertEquals(listOf("2 7", "3 null", "10 null 1 u"), calls)
    }

    @Test
    fun glideAppLoadsIntoAnImageView() {
        val context = RuntimeEnvironment.getApplication()
        val image = ImageView(context)
        // A 4x4 bitmap is loaded with a red placeholder and override(8). The wait ends only once
        // the placeholder ColorDrawable has been replaced by the loaded BitmapDrawable.
        GlideApp.with(context).load(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
            .placeholder(ColorDrawable(Color.RED)).override(8).into(image)
        waitUntil("the image") { image.drawable is BitmapDrawable }
        // InvGlideModule's options are every request's defaults.
        assertEquals(DiskCacheStrategy.ALL, GlideApp.with(context).load("u").diskCacheStrategy)
    }
}
