/*
 * Shows one user's item inventory as a list, with a navigation drawer, a search box and an ad.
 * onCreate starts loading the inventory for the "id" argument into the shared InventoryState on a
 * background coroutine and reports failure with a snackbar that can retry. onCreateView inflates
 * the layout and wires the drawer toggle and search, then onViewCreated fills the drawer, attaches
 * the list adapter and fetches the user's name and avatar for the toolbar and header. Views are
 * found through a per-fragment cache that is emptied whenever the view is destroyed, since loading
 * can finish after the view is gone. Search and the drawer's sort entries both change
 * InventoryState.
 */
package com.mivavik.csgoinventory.fragments

import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivavik.csgoinventory.R
import com.mivavik.csgoinventory.activities.action
import com.mivavik.csgoinventory.activities.hide
import com.mivavik.csgoinventory.activities.hideKeyboard
import com.mivavik.csgoinventory.activities.show
import app.inventory.adapters.BlockAdapter
import com.mivavik.csgoinventory.data.InventoryState
import com.mivavik.csgoinventory.data.RecentUserViewModel
import com.mivavik.csgoinventory.helpers.GlideApp
import com.mivavik.csgoinventory.helpers.ScrollStateHolder
import com.mivavik.csgoinventory.helpers.LoadAdKt.loadAd
import com.google.android.gms.ads.AdView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.snackbar.Snackbar
import com.mikepenz.materialdrawer.model.DividerDrawerItem
import com.mikepenz.materialdrawer.model.ExpandableDrawerItem
import com.mikepenz.materialdrawer.model.NavigationDrawerItem
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import com.mikepenz.materialdrawer.model.ProfileDrawerItem
import com.mikepenz.materialdrawer.model.ProfileSettingDrawerItem
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.iconRes
import com.mikepenz.materialdrawer.model.interfaces.iconUrl
import com.mikepenz.materialdrawer.model.interfaces.nameText
import com.mikepenz.materialdrawer.util.AbstractDrawerImageLoader
import com.mikepenz.materialdrawer.util.DrawerImageLoader
import com.mikepenz.materialdrawer.util.addStickyFooterItem
import com.mikepenz.materialdrawer.util.setupWithNavController
import com.mikepenz.materialdrawer.widget.AccountHeaderView
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.HashMap

class InventoryFragment : Fragment() {

    /**
     * Built in onViewCreated; onSaveInstanceState uses it, so saving state assumes the view was
     * created.
     */
    private lateinit var headerView: AccountHeaderView
    /**
     * The single header profile, with identifier 0; onViewCreated later updates this same object
     * with the loaded name and avatar.
     */
    private lateinit var profile: ProfileDrawerItem
    private var steamId: String? = null
    /**
     * False from the start of each load until a load succeeds; onCreateView reads it so a view
     * recreated after loading does not show the progress bar again.
     */
    private var inventoryLoaded = false
    /**
     * Maps layout ids to found views; created on first lookup and cleared in onDestroyView so
     * views of a destroyed layout are never handed out.
     */
    private var viewCache: MutableMap<Int, View?>? = null

    /**
     * Tags put on drawer items; the drawer click listener compares against Date and Quality to
     * pick the sort order.
     */
    enum class Section {
        NewInv, Friends, SortBy, Quality, Date, Settings
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Tapping the search action expands its SearchView at once before the normal handling
        // runs.
        if (item.itemId == R.id.action_search_inventory) {
            val searchView = item.actionView as SearchView
            searchView.isIconified = false
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Created from the saved bundle in onCreate before any view exists, handed to the list
     * adapter, and written back in onSaveInstanceState.
     */
    private lateinit var scrollStateHolder: ScrollStateHolder

    override fun onDestroyView() {
        super.onDestroyView()
        if (viewCache != null) {
            // The map is kept and only emptied, so later lookups search the new layout instead of
            // returning views from the old one.
            viewCache!!.clear()
        }
    }

    // caches findViewById lookups; returns null while the fragment has no view
    fun findCachedViewById(resId: Int): View? {
        if (viewCache == null)
            viewCache = HashMap()
        // A null entry counts as a miss, so an id absent from the layout is searched again on each
        // call.
        var v = viewCache!![resId]
        if (v == null) {
            val root = this.view ?: return null
            v = root.findViewById<View>(resId)
            viewCache!![resId] = v
        }
        return v
    }

    /**
     * Drawer, header and scroll positions all go into the same bundle; the header and scroll state
     * are read back in onViewCreated and onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        (findCachedViewById(R.id.slider) as MaterialDrawerSliderView?)?.saveInstanceState(outState)
        headerView.saveInstanceState(outState)
        super.onSaveInstanceState(outState)

        scrollStateHolder.onSaveInstanceState(outState)
    }

    fun isDarkMode(): Boolean {
        // Masks uiMode down to its night bits; for example, a device in dark theme reports
        // UI_MODE_NIGHT_YES there and this returns true.
        return requireContext().resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val drawerSliderView = findCachedViewById(R.id.slider) as MaterialDrawerSliderView
        val itemAdapter = drawerSliderView.itemAdapter

        // Each NavigationDrawerItem pairs a navigation action id with the item it shows and the
        // arguments for that navigation; the divider and sort items carry no action.
        itemAdapter.add(
            NavigationDrawerItem(
                R.id.action_inventoryFragment_to_openFragment,
                PrimaryDrawerItem().apply {
                    nameText = "Open new inventory"
                    tag = Section.NewInv
                    iconRes = R.drawable.ic_open_in_new_black_24dp
                },
                null
            ),
            NavigationDrawerItem(
                R.id.action_inventoryFragment_to_userFriendsFragment,
                PrimaryDrawerItem().apply {
                    nameText = "View friends' inventories"
                    tag = Section.Friends
                    iconRes = R.drawable.ic_baseline_group_24
                },
                bundleOf("steamid" to arguments?.getString("id"))
            ),
            DividerDrawerItem(),
            ExpandableDrawerItem().apply {
                nameText = "Sort by"
                tag = Section.SortBy
                iconRes = R.drawable.ic_sort_black_24dp
                // Icon tint follows the theme: white in dark mode, black otherwise, the same as
                // for both sub-items.
                iconColor = ColorStateList.valueOf(if (isDarkMode()) Color.WHITE else Color.BLACK)
                subItems = mutableListOf(
                    SecondaryDrawerItem().apply {
                        nameText = "Date acquired"
                        tag = Section.Date
                        iconColor = ColorStateList.valueOf(if (isDarkMode()) Color.WHITE else Color.BLACK)
                    },
                    SecondaryDrawerItem().apply {
                        nameText = "Quality"
                        tag = Section.Quality
                        iconColor = ColorStateList.valueOf(if (isDarkMode()) Color.WHITE else Color.BLACK)
                    }
                )
            },
            DividerDrawerItem(),
            NavigationDrawerItem(
                R.id.action_inventoryFragment_to_settingsFragment,
                PrimaryDrawerItem().apply {
                    nameText = "Settings"
                    tag = Section.Settings
                    iconRes = R.drawable.ic_settings_black_24dp
                },
                null
            )
        )

        // A header with one profile and no profile list; the profile starts empty and is filled
        // once the user loads.
        headerView = AccountHeaderView(requireContext()).apply {
            selectionListEnabledForSingleProfile = false
            this@InventoryFragment.profile = ProfileDrawerItem().apply {
                identifier = 0
            }
            addProfile(this@InventoryFragment.profile, 0)
            profileImagesClickable = false
            attachToSliderView(view.findViewById(R.id.slider))
            // Restores header state written by onSaveInstanceState.
            withSavedInstance(savedInstanceState)
        }

        drawerSliderView.apply {
            // -1 leaves no drawer entry highlighted when the drawer opens.
            selectedItemPosition = -1
            // Only the Date and Quality tags re-sort InventoryState, and only those close the
            // drawer, so tapping "Sort by" just expands it and keeps the drawer open.
            setupWithNavController(this@InventoryFragment.findNavController(), { _, item, _ ->
                val tag = item.tag
                if (tag == Section.Date) InventoryState.sortByTime()
                else if (tag == Section.Quality) InventoryState.sortByQuality()

                if (tag == Section.Date || tag == Section.Quality) {
                    // The search starts from the slider itself, which its own id matches, to reach
                    // the DrawerLayout it sits in.
                    findViewById<MaterialDrawerSliderView>(R.id.slider)?.drawerLayout?.closeDrawers()
                }
                true
            })
            stickyFooterShadow = false
            addStickyFooterItem(ProfileSettingDrawerItem().apply {
                nameText = "Long press on an item to load price"
            })
        }

        val recyclerView = findCachedViewById(R.id.itemsList) as RecyclerView
        // The adapter gets this fragment and the scroll holder made in onCreate, which has always
        // run before this point.
        recyclerView.adapter = BlockAdapter(this, scrollStateHolder)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)

        // Tied to the view's lifecycle, so the user lookup is cancelled if the view is destroyed
        // before it finishes.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val vm: RecentUserViewModel =
                ViewModelProviders.of(this@InventoryFragment).get(RecentUserViewModel::class.java)
            // Falls back to an empty id when the argument is missing, unlike loadInv, which stops
            // without loading.
            val userId = this@InventoryFragment.requireArguments().getString("id", "")
            val user = vm.get(userId).await()

            withContext(Dispatchers.Main) {
                (findCachedViewById(R.id.inventoryToolbar) as MaterialToolbar?)?.title =
                    "${user.name}'s inventory"
                // Keeping identifier 0 lets updateProfile match the profile added above and
                // replace its name and avatar.
                headerView.updateProfile(profile.apply {
                    identifier = 0
                    nameText = user.name
                    iconUrl = user.avatar
                })
            }
        }
    }

    /**
     * Runs before onCreateView, so the inventory load starts once per fragment instance, not once
     * per view.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setHasOptionsMenu(true)
        val toolbar = findCachedViewById(R.id.inventoryToolbar) as MaterialToolbar?
        (requireActivity() as AppCompatActivity).setSupportActionBar(toolbar)
        // Restores scroll positions from the saved bundle, if there is one.
        scrollStateHolder = ScrollStateHolder(bundle)
        requireActivity().hideKeyboard()

        // drawer images are loaded with Glide
        DrawerImageLoader.init(object : AbstractDrawerImageLoader() {
            override fun set(imageView: ImageView, uri: Uri, placeholder: Drawable, tag: String?) {
                GlideApp.with(imageView).load(uri).placeholder(placeholder).into(imageView)
            }

            override fun cancel(imageView: ImageView) {
                GlideApp.with(imageView).clear(imageView)
            }
        })

        // declared first so the retry action can call it again
        var loadInv: () -> Unit = {}
        // Launched in the fragment's own scope, so loading continues while the view is destroyed
        // and recreated; each view lookup below may therefore return null.
        loadInv = {
            lifecycleScope.launch(Dispatchers.Default) {
                // Stops without loading when "id" is missing or is not a String.
                val id = this@InventoryFragment.arguments?.get("id") as? String ?: return@launch
                steamId = id

                // Clears earlier results before loading, so a retry starts from an empty state.
                InventoryState.reset()
                inventoryLoaded = false

                // Yields whether loading worked and the message that is shown in the snackbar on
                // failure.
                val (success, msg) = InventoryState.loadInventory(id)

                withContext(Dispatchers.Main) {
                    (findCachedViewById(R.id.inventoryProgress) as ProgressBar?)?.hide()
                    if (!success) {
                        // With the view gone (another screen is open) there is nowhere to say it.
                        val snackbar = Snackbar.make(
                            findCachedViewById(R.id.inventoryRoot) as CoordinatorLayout? ?: return@withContext,
                            msg, Snackbar.LENGTH_INDEFINITE
                        )
                        // Retry starts a new load, shows the progress bar again and removes this
                        // snackbar; if that load also fails, a new snackbar appears.
                        snackbar.action("Retry") {
                            loadInv()
                            (findCachedViewById(R.id.inventoryProgress) as ProgressBar).show()
                            snackbar.dismiss()
                        }
                        snackbar.show()
                    } else {
                        inventoryLoaded = true
                    }
                }
            }

            Unit
        }

        loadInv()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_inventory, menu)
    }

    /**
     * Can run several times per fragment, once for each new view, including after the inventory
     * has loaded.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?, bundle: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_inventory, group, false)

        // A new ad is requested for each new view.
        loadAd(view.findViewById<AdView>(R.id.adView), requireContext())
        view.findViewById<ProgressBar>(R.id.inventoryProgress).apply {
            // INVISIBLE rather than GONE keeps the bar's space in the layout.
            visibility = if (inventoryLoaded) View.INVISIBLE else View.VISIBLE
        }

        val drawerLayout = view.findViewById<DrawerLayout>(R.id.drawer)
        val toolbar = view.findViewById<MaterialToolbar>(R.id.inventoryToolbar)
        // Links the toolbar's navigation button to opening and closing the drawer; syncState sets
        // the icon to match the drawer's current state.
        val drawerToggle = ActionBarDrawerToggle(
            requireActivity(), drawerLayout, toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        drawerLayout.addDrawerListener(drawerToggle)
        drawerToggle.syncState()

        val searchView =
            toolbar.menu.findItem(R.id.action_search_inventory).actionView as SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            override fun onQueryTextSubmit(query: String): Boolean {
                // Each block holds a full item list and a state. The state gets either the full
                // list (empty query) or the items whose market_hash_name equals the query ignoring
                // case. Matching is on the whole name, so "ak-47 | redline" matches "AK-47 |
                // Redline" but "redline" alone matches nothing.
                for ((_, blockModel) in InventoryState.models) {
                    val (allItems, state) = blockModel
                    state.value =
                        if (query.isEmpty()) allItems.toList()
                        else allItems.filter {
                            it.market_hash_name.equals(query, true)
                        }.toList()
                }
                // Redraws the whole list because any block's contents may have changed.
                view.findViewById<RecyclerView>(R.id.itemsList).adapter?.notifyDataSetChanged()
                // Returning false leaves the SearchView to do its default submit handling.
                return false
            }

            // Typing alone never filters; only submitting the query does.
            override fun onQueryTextChange(newText: String): Boolean {
                return false
            }
        })

        return view
    }

}
