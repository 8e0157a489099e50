/*
 * Runs the screen where a Steam user is looked up before their inventory opens. Each change to the
 * search text starts a background search. A result that still matches the field fills the shared
 * adapter and records which ids need resolving. Tapping a row goes to resolveUser, which turns
 * such an id into a steamid, loads the inventory, saves the user as recent and navigates on. A
 * steamid passed in the arguments skips the search and goes through getPlayerSummaries instead.
 * Background work runs in GlobalScope, and coroutines switch back to Dispatchers.Main before
 * touching views.
 */
package com.mivavik.csgoinventory.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.inventory.adapters.UserAdapter
import com.mivavik.csgoinventory.R
import com.mivavik.csgoinventory.activities.action
import com.mivavik.csgoinventory.activities.hide
import com.mivavik.csgoinventory.activities.show
import com.mivavik.csgoinventory.data.InventoryState
import com.mivavik.csgoinventory.data.RecentUser
import com.mivavik.csgoinventory.data.RecentUserViewModel
import com.mivavik.csgoinventory.helpers.User
import com.mivavik.csgoinventory.helpers.getPlayerSummaries
import com.mivavik.csgoinventory.helpers.getSessionID
import com.mivavik.csgoinventory.helpers.steamAPIService
import com.mivavik.csgoinventory.helpers.searchForUsers
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class UserSearchFragment : Fragment() {

    /**
     * Holds the ids from the latest applied search whose paired flag was true. resolveUser calls
     * findID only for ids in this list, and the whole list is replaced each time a current result
     * arrives.
     */
    private var userIds = listOf<String>()
    /**
     * Created with the fragment rather than with the view, so it and its users list outlive view
     * recreation; onCreateView attaches it to each new list.
     */
    private val adapter = UserAdapter()

    /**
     * Assigned in onCreateView and used by both resolveUser and the argument path, so it must be
     * set before any tap or callback runs.
     */
    private lateinit var viewModel: RecentUserViewModel

    @Suppress("DEPRECATION")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the sign-in item is handled here, and every item still returns the superclass
        // result.
        if (item.itemId == R.id.signInWithSteam) {
            // navigate throws when the current destination has no such action, and runCatching
            // drops that failure.
            runCatching {
                findNavController().navigate(R.id.action_userSearchFragment_to_steamLoginFragment)
            }
            // Toggles the soft keyboard that onCreateView opened, as the screen is left for
            // sign-in.
            val imm =
                activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, the menu callbacks of this fragment are never invoked.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Adds the menu holding signInWithSteam, the item handled in onOptionsItemSelected.
        inflater.inflate(R.menu.menu_user_search, menu)
    }

    @SuppressLint("NotifyDataSetChanged")
    @Suppress("DEPRECATION")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_user_search, container, false)
        val progress = view.findViewById<ProgressBar>(R.id.userSearchProgress)
        // The spinner stays hidden until a query change or a row tap shows it.
        progress.hide()

        (activity as AppCompatActivity).setSupportActionBar(view.findViewById<MaterialToolbar>(R.id.toolbar))
        (requireActivity() as AppCompatActivity).supportActionBar?.apply {
            setDisplayShowHomeEnabled(false)
            // Shows the up arrow, whose clicks are handled by the navigation listener below.
            setDisplayHomeAsUpEnabled(true)
        }
        view.findViewById<MaterialToolbar>(R.id.toolbar)
            .setNavigationOnClickListener { findNavController().navigateUp() }

        viewModel = ViewModelProviders.of(this).get(RecentUserViewModel::class.java)

        // a steamid passed in the arguments opens that user's inventory
        arguments?.takeIf { it.containsKey("steamid") }?.let {
            val steamid = it["steamid"] as String
            // Looks up the single id. On success the first user is saved as recent and its
            // inventory opens with the same steamid under the id key. A failure message stays on
            // screen until dismissed.
            getPlayerSummaries(listOf(steamid), { users ->
                val user = users.first()
                viewModel.insert(RecentUser(user.steamid, user.personaname, user.avatarmedium))
                view.findNavController().navigate(
                    R.id.action_userSearchFragment_to_inventoryFragment,
                    bundleOf("id" to steamid)
                )
            }, { errMessage ->
                val layout = view.findViewById<ConstraintLayout>(R.id.userSearchRoot)
                Snackbar.make(layout, errMessage, Snackbar.LENGTH_INDEFINITE).show()
            })
        }

        (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        // Focus goes to the search view so the forced keyboard types into it.
        view.findViewById<SearchView>(R.id.userSearchView).requestFocus()

        val list = view.findViewById<RecyclerView>(R.id.userSearchList)

        // setHasStableIds throws while the adapter has observers, and because the adapter outlives
        // the view, a later onCreateView may hit that; runCatching ignores the failure.
        runCatching {
            adapter.setHasStableIds(true)
        }
        list.adapter = adapter
        list.layoutManager = LinearLayoutManager(list.context)
        list.isNestedScrollingEnabled = true

        view.findViewById<SearchView>(R.id.userSearchView).apply {
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Submitting is consumed and does nothing, so searches run only from text changes.
                override fun onQueryTextSubmit(query: String?) = true
                // Each change starts its own search, and only the one for the text still in the
                // field fills the list.
                override fun onQueryTextChange(query: String?): Boolean {
                    // A null query is ignored, but an empty one still clears the list and starts a
                    // search.
                    if (query != null) {
                        val progress = view.findViewById<ProgressBar>(R.id.userSearchProgress)
                        progress.show()
                        adapter.users.clear()
                        adapter.notifyDataSetChanged()
                        GlobalScope.launch {
                            val searchResult = searchForUsers(query)
                            // A null result from searchForUsers is the failure case and is
                            // reported as a connectivity problem.
                            if (searchResult == null) {
                                withContext(Dispatchers.Main) {
                                    view.findViewById<ProgressBar>(R.id.userSearchProgress).hide()
                                    val layout =
                                        view.findViewById<ConstraintLayout>(R.id.userSearchRoot)
                                    Snackbar.make(
                                        layout,
                                        "Check your internet connection",
                                        Snackbar.LENGTH_LONG
                                    ).show()
                                }
                                return@launch
                            }
                            withContext(Dispatchers.Main) {
                                // For example, typing ab and then abc launches two searches; if
                                // the ab result arrives while the field reads abc, it returns here
                                // and changes nothing, leaving the spinner shown.
                                if (query != this@apply.query.toString()) return@withContext
                                // Only pairs flagged true contribute ids, yet every returned user
                                // is shown in the list below.
                                userIds = searchResult
                                    .filter { it.second }
                                    .map { it.first.id }
                                view.findViewById<ProgressBar>(R.id.userSearchProgress).hide()
                                adapter.users.clear()
                                adapter.users.addAll(searchResult.map { it.first })
                                adapter.notifyDataSetChanged()
                                if (searchResult.isEmpty()) {
                                    view.findViewById<ConstraintLayout>(R.id.userSearchRoot)
                                        ?.let {
                                            Snackbar.make(
                                                it,
                                                "No users found named $query",
                                                Snackbar.LENGTH_LONG
                                            ).show()
                                        }
                                }
                            }
                        }
                    }
                    // Returning false leaves the search view to its default handling of the
                    // change.
                    return false
                }
            })
        }
        // Row taps pass the tapped User to resolveUser.
        adapter.onUserClick = ::resolveUser
        GlobalScope.launch {
            // A false result from getSessionID is treated as no connection and produces an
            // indefinite snackbar with a Dismiss action.
            val connected = getSessionID()
            if (!connected) {
                launch(Dispatchers.Main) {
                    val root = view.findViewById<ConstraintLayout>(R.id.userSearchRoot)
                    val snackbar = Snackbar.make(
                        root,
                        "Couldn't connect to steamcommunity.com",
                        Snackbar.LENGTH_INDEFINITE
                    )
                    snackbar.action("Dismiss") { }
                    snackbar.show()
                    // Also hides the spinner in case a search had already shown it.
                    view.findViewById<ProgressBar>(R.id.userSearchProgress)?.hide()
                }
            }
        }
        return view
    }

    private fun resolveUser(user: User) {
        // The list is hidden and the spinner shown while the tapped user is resolved.
        view?.findViewById<ProgressBar>(R.id.userSearchProgress)?.show()
        view?.findViewById<RecyclerView>(R.id.userSearchList)?.hide()
        GlobalScope.launch {
            var customID = false
            // ids flagged by the search are resolved to a steamid first
            val id = when (user.id) {
                in userIds -> {
                    customID = true
                    val steamIDResponse = steamAPIService.findID(user.id)
                    steamIDResponse.body()?.response?.steamid ?: ""
                }
                else -> user.id
            }
            // loadInventory returns a success flag and a message, and the coroutine waits for both
            // before switching to the main thread.
            runBlocking {
                val (result, message) = InventoryState.loadInventory(id)
                withContext(Dispatchers.Main) {
                    if (result) {
                        // The recent entry keeps the resolved id. Only for flagged users does it
                        // also keep the searched id as its fourth value.
                        viewModel.insert(
                            RecentUser(
                                id,
                                user.name,
                                user.avatar,
                                if (customID) user.id else ""
                            )
                        )
                        // Nothing opens once the user has left this screen.
                        view?.findNavController()?.navigate(
                            R.id.action_userSearchFragment_to_inventoryFragment,
                            bundleOf("id" to id)
                        )
                    } else {
                        // On failure the list comes back and the message is shown; requireView
                        // throws once the view is gone, and runCatching swallows that.
                        view?.findViewById<ProgressBar>(R.id.userSearchProgress)?.hide()
                        view?.findViewById<RecyclerView>(R.id.userSearchList)?.show()
                        runCatching {
                            Snackbar.make(
                                requireView().findViewById<ConstraintLayout>(R.id.userSearchRoot),
                                message,
                                Snackbar.LENGTH_LONG
                            ).show()
                        }
                    }
                }
            }
        }
    }
}
