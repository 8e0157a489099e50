/*
 * Shows the details of one inventory item passed in the fragment arguments under "item".
 * onCreateView reads the item, colors the collapsing toolbar and the tag chips with the color
 * found for its Rarity tag, loads its icon and fills a list with its description texts. It then
 * starts a background price lookup, which writes into the view later on the main thread, and only
 * if the view still exists. Back presses and the toolbar navigation icon both go through
 * navigateUp.
 */
package com.mivavik.csgoinventory.fragments

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivavik.csgoinventory.R
import app.inventory.adapters.DetailAdapter
import com.mivavik.csgoinventory.helpers.GlideApp
import com.mivavik.csgoinventory.helpers.getItemPrice
import com.mivavik.csgoinventory.helpers.steamCommunityService
import com.mivavik.csgoinventory.helpers.steamImagesUrl
import com.mivavik.csgoinventory.models.Inventory
import com.mivavik.csgoinventory.models.findItemColor
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.appbar.SubtitleCollapsingToolbarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import saschpe.android.customtabs.CustomTabsHelper
import saschpe.android.customtabs.WebViewFallback

class ExpandedFragment : Fragment() {
    /**
     * Set from the arguments in onCreateView, so reading it before that call throws.
     */
    lateinit var item: Inventory.Description

    private fun navigateUp() {
        findNavController().navigateUp()
    }

    /**
     * The coroutine runs in GlobalScope and is not tied to the fragment's lifecycle, so the result
     * may arrive after the view is gone; the view?.let check covers that case. Currency comes from
     * the "prefCurrency" preference, with "0" used when it is missing. A null response or a null
     * median_price ends the coroutine and shows nothing.
     */
    private fun getPrice(description: Inventory.Description) = GlobalScope.launch {
        val currency =
            (PreferenceManager.getDefaultSharedPreferences(context).getString("prefCurrency", "0") ?: "0").toInt()
        try {
            val price =
                getItemPrice(steamCommunityService, description.market_name, currency.toString())
                    ?.median_price ?: return@launch
            // Views are changed only on the main thread, and the price button becomes visible only
            // once a price has arrived.
            withContext(Dispatchers.Main) {
                view?.let {
                    it.findViewById<TextView>(R.id.priceText)?.text = price
                    it.findViewById<MaterialButton>(R.id.priceButton)?.visibility = View.VISIBLE
                }
            }
        } catch (e: Throwable) {
            // Failures while fetching the price are ignored
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Raises the root view's elevation to 100, so it draws above sibling views with a lower
        // elevation.
        ViewCompat.setElevation(
            requireView(),
            100F
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Passing this ties the callback to the fragment's lifecycle, so back presses go to
        // navigateUp only while the fragment is active.
        requireActivity().onBackPressedDispatcher.addCallback(this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    navigateUp()
                }
            })
    }

    @SuppressLint("WrongConstant")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = layoutInflater.inflate(R.layout.fragment_expanded, container, false)

        // The cast throws if the "item" argument is absent or has another type.
        item = arguments?.getSerializable("item") as Inventory.Description


        (activity as AppCompatActivity).setSupportActionBar(rootView.findViewById<MaterialToolbar>(R.id.toolbar))
        rootView.findViewById<MaterialToolbar>(R.id.toolbar)
            .setNavigationOnClickListener { navigateUp() }

        // findItemColor gets the localized name of the first tag whose category is "Rarity". Its
        // result is prefixed with "#" for parseColor, which throws on text it cannot parse.
        val color =
            Color.parseColor("#" + findItemColor(item.tags.firstOrNull { tag -> tag.category == "Rarity" }?.localized_tag_name ?: ""))

        rootView.findViewById<SubtitleCollapsingToolbarLayout>(R.id.expandedCollapsingToolbar)
            .run {
                // A name such as "A | B" gives the title "A" and the subtitle "B". With no '|',
                // substringAfter returns the whole name, which then equals the title, so no
                // subtitle is set.
                title = item.name.substringBefore('|').trim()
                item.name.substringAfter('|').trim().let {
                    if (it != title) subtitle = it
                }

                // The scrims and the background all use the rarity color, so the expanded and
                // collapsed states match.
                setContentScrimColor(color)
                setStatusBarScrimColor(color)
                setBackgroundColor(color)

                setCollapsedTitleTextColor(Color.WHITE)
                setExpandedTitleTextColor(Color.WHITE)
                setExpandedSubtitleTextColor(Color.WHITE)
                setCollapsedSubtitleTextColor(Color.WHITE)
            }

        GlideApp.with(requireContext())
            .load(steamImagesUrl + item.icon_url)
            .into(rootView.findViewById<ImageView>(R.id.appbar_image))

        // Opens the market listing for item.market_name in a custom tab. WebViewFallback is used
        // when no custom tab provider can open it.
        rootView.findViewById<MaterialButton>(R.id.priceButton)
            .setOnClickListener {
                val customTabsIntent = CustomTabsIntent.Builder()
                    .addDefaultShareMenuItem()
                    .setToolbarColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                    .setShowTitle(true)
                    .build()
                CustomTabsHelper.addKeepAliveExtra(requireContext(), customTabsIntent.intent)
                CustomTabsHelper.openCustomTab(
                    requireContext(),
                    customTabsIntent,
                    Uri.parse("https://steamcommunity.com/market/listings/730/" + item.market_name),
                    WebViewFallback()
                )
            }

        // Each tag becomes one chip in the same FlexboxLayout, and every chip uses the rarity
        // color.
        item.tags.forEach { tag ->
            rootView.findViewById<FlexboxLayout>(R.id.chipGroup).run {
                val chip = Chip(rootView.context).apply {
                    text = tag.localized_tag_name.trim()
                    setChipBackgroundColor(ColorStateList.valueOf(color))
                    setTextColor(ContextCompat.getColor(context, R.color.white))
                    gravity = Gravity.CENTER_HORIZONTAL
                    // Converts 4 dp to pixels for the current screen density, so a density of 2
                    // gives 8 px for each margin.
                    val size = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        4f,
                        resources.displayMetrics
                    ).toInt()
                    layoutParams =
                        ViewGroup.MarginLayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply {
                            setMargins(size, size, size, size)
                        }
                }
                addView(chip)
            }
        }

        rootView.findViewById<RecyclerView>(R.id.detailRecyclerView).let {
            it.layoutManager = LinearLayoutManager(it.context)
            // In each description value, newlines become <br/> and the image size "width=64
            // height=48" becomes "width=256 height=192". Entries that are blank after these
            // replacements are dropped.
            val filteredList = item.descriptions.map {
                it.value.replace("\n", "<br/>").replace("width=64 height=48", "width=256 height=192")
            }.filter { text -> text.isNotBlank() }
            it.adapter = DetailAdapter(filteredList)
        }

        // The call returns at once, so rootView is returned before any price is shown.
        getPrice(item)

        return rootView
    }
}
