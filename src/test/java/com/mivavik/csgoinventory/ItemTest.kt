/*
 * Tests the item parts of the inventory screen through a launched app. It covers the median price
 * shown on a long-pressed card, and the details page with its title, subtitle, colour, chips,
 * description lines and market link. It also covers the currency and licence entries in Settings.
 * Each test opens the MIRA user's inventory from the recent searches, then finds a card by
 * scrolling the block list until a card with that name is laid out. The price cache is cleared
 * before each test, so each price shown comes from a fresh request to the test server.
 */
package com.mivavik.csgoinventory

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.core.view.descendants
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.SubtitleCollapsingToolbarLayout
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView
import com.mivavik.csgoinventory.activities.MainActivity
import com.mivavik.csgoinventory.data.RecentUser
import com.mivavik.csgoinventory.fragments.SettingsFragment
import com.mivavik.csgoinventory.helpers.getPrices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Prices on cards, the item details and the currency setting. */
class ItemTest : AppTestBase() {
    @Before
    fun noCachedPrices() = getPrices().clear()

    /** Taps Mira Vask's row on the recent searches, as a user opens her inventory. */
    private fun inventory(): MainActivity {
        store(RecentUser(MIRA, "Mira Vask", "", "miravask"))
        val activity = launch()
        val users = activity.findViewById<RecyclerView>(R.id.usersList)
        // A view holder exists at position 0 only once the list has bound that row, so clicking
        // earlier would find nothing.
        waitUntil("the recent user") { users.findViewHolderForAdapterPosition(0) != null }
        users.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        return activity
    }

    /** Scrolls the blocks until the card named [name] is laid out. */
    private fun card(activity: MainActivity, name: String): View {
        var card: View? = null
        var i = 0
        // Each pass searches the block rows now laid out for a card with that name. When none
        // matches, it scrolls the outer list one position further, so it cycles through every
        // block until the ten-second limit.
        waitUntil("the card $name") {
            val blocks = activity.findViewById<RecyclerView>(R.id.itemsList)
            card = blocks?.children?.flatMap { it.findViewById<ViewGroup>(R.id.itemBlockView).children }
                ?.find { it.findViewById<TextView>(R.id.miniName).text == name }
            val n = blocks?.adapter?.itemCount ?: 0
            // i++ % n wraps the position: with 14 blocks the passes scroll to 0, 1, ... 13 and
            // then back to 0.
            if (card == null && n > 0) blocks.scrollToPosition(i++ % n)
            card != null
        }
        return card!!
    }

    private fun waitForPrice(card: View, price: String) =
        waitUntil("the price $price") { card.findViewById<TextView>(R.id.miniPrice).text == price }

    @Test
    fun longPressShowsTheMedianPriceOnTheCard() {
        val activity = inventory()
        val case = card(activity, "Clutch Case")
        assertTrue(case.performLongClick())
        // The long press must return true, and the card's price text changes once the answer
        // arrives.
        waitForPrice(case, "$1.20")
        val coin = card(activity, "Diamond Operation Coin")
        coin.performLongClick()
        // An item the server has no price for shows Price N/A in the same place.
        waitForPrice(coin, "Price N/A")
    }

    @Test
    fun tapOnACardShowsTheItemDetails() {
        val activity = inventory()
        card(activity, "AK-47 | Redline (Field-Tested)").performClick()
        val price = { activity.findViewById<TextView>(R.id.priceText)?.text?.toString() }
        // The details page fills its price from a request, so the test polls for it.
        waitUntil("the median price") { price() == "$12.50" }
        waitUntil("the picture") { activity.findViewById<ImageView>(R.id.appbar_image).drawable != null }
        val toolbar = activity.findViewById<SubtitleCollapsingToolbarLayout>(R.id.expandedCollapsingToolbar)
        // The name part before '|' becomes the title, and the test expects the rest as the
        // subtitle.
        assertEquals("AK-47", toolbar.title)
        // The subtitle is drawn in the band below the expanded title.
        val subtitle = toolbar.children.filterIsInstance<TextView>().single { it.text == "Redline" }
        assertTrue(subtitle.isShown && subtitle.width > 0 && subtitle.height > 0)
        // The subtitle's top must fall within the bottom margin band of the expanded toolbar.
        assertTrue(subtitle.top >= toolbar.height - toolbar.expandedTitleMarginBottom)
        // The toolbar background takes the Classified colour, the same hex that findItemColor
        // gives that rarity.
        assertEquals(Color.parseColor("#d32ce6"), (toolbar.background as ColorDrawable).color)
        val chips = activity.findViewById<ViewGroup>(R.id.chipGroup).children.map { (it as TextView).text }
        // The chips must appear as exactly these five labels, in this order.
        assertEquals(listOf("Rifle", "AK-47", "Normal", "Classified", "Field-Tested"), chips.toList())
        val details = activity.findViewById<RecyclerView>(R.id.detailRecyclerView)
        // The page has four description rows: three plain lines and one holding an image.
        waitUntil("the description lines") { details.childCount == 4 }
        val texts = details.children.map { it.findViewById<TextView>(R.id.detailText).text as Spanned }.toList()
        val lines = listOf("Exterior: Field-Tested", "A red pinstripe over carbon fibre.\n\nKeep it on the line", "The Phoenix Collection")
        assertEquals(lines, texts.take(3).map { it.toString() })
        // The fourth line must carry exactly one ImageSpan, which comes from an image in its HTML.
        assertEquals(1, texts[3].getSpans(0, texts[3].length, ImageSpan::class.java).size)

        activity.findViewById<View>(R.id.priceButton).performClick()
        // The market button starts an ACTION_VIEW intent, and its data string keeps the market
        // hash name unencoded.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://steamcommunity.com/market/listings/730/AK-47 | Redline (Field-Tested)", intent.dataString)

        // A name without '|' is all title, with no subtitle shown.
        activity.onBackPressedDispatcher.onBackPressed()
        // Back returns to the inventory before a second card is opened.
        card(activity, "Clutch Case").performClick()
        val title = { activity.findViewById<SubtitleCollapsingToolbarLayout>(R.id.expandedCollapsingToolbar)?.title }
        waitUntil("the case's details") { title() == "Clutch Case" }
        val layout = activity.findViewById<SubtitleCollapsingToolbarLayout>(R.id.expandedCollapsingToolbar)
        // A one-part name leaves every TextView in the toolbar hidden.
        assertTrue(layout.children.filterIsInstance<TextView>().none { it.isShown })
    }

    @Test
    fun settingsChangeTheCurrencyAndShowTheLicenses() {
        val activity = inventory()
        card(activity, "Glock-18 | Water Elemental (Minimal Wear)")
        // Passing false opens the drawer without animation, so its rows can lay out right away.
        activity.findViewById<DrawerLayout>(R.id.drawer).openDrawer(activity.findViewById<View>(R.id.slider), false)
        val drawer = activity.findViewById<MaterialDrawerSliderView>(R.id.slider).recyclerView
        waitUntil("the drawer") { drawer.childCount > 0 }
        drawer.children.first { it.findViewById<TextView>(R.id.material_drawer_name)?.text == "Settings" }.performClick()
        var settings: SettingsFragment? = null
        waitUntil("the settings") {
            // The SettingsFragment sits in the nav host's child fragment manager as its primary
            // navigation fragment, and it is ready once both preference rows exist.
            settings = activity.supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment as? SettingsFragment
            (settings?.listView?.childCount ?: 0) == 2
        }
        val rows = settings!!.listView

        // Row 1 is the licences entry and row 0 is the currency entry.
        rows.getChildAt(1).performClick()
        val licenses = ShadowDialog.getLatestDialog() as AlertDialog
        val web = (licenses.window!!.decorView as ViewGroup).descendants.filterIsInstance<WebView>().single()
        assertEquals("file:///android_asset/licenses.html", shadowOf(web).lastLoadedUrl)
        licenses.dismiss()

        rows.getChildAt(0).performClick()
        // The new dialog is told apart from the dismissed licences dialog by identity.
        waitUntil("the currency dialog") { ShadowDialog.getLatestDialog() !== licenses }
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        // The currency choice at position 1 was clicked just above, and back then leaves Settings
        // for the inventory.
        activity.onBackPressedDispatcher.onBackPressed()
        val glock = card(activity, "Glock-18 | Water Elemental (Minimal Wear)")
        glock.performLongClick()
        // The new currency's symbol must reach the price shown after a fresh long press.
        waitForPrice(glock, "£3.20")
    }
}
