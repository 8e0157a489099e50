/*
 * Shows the Steam friends of the account whose steamid is passed in the fragment arguments, and
 * opens the inventory of a tapped friend. onCreateView starts a background fetch of the friend
 * list, turns the ids into player summaries and fills the shared UserAdapter on the main thread
 * while a ProgressBar covers the wait. A search box filters the adapter's list by name on submit.
 * Taps reach resolveUser through adapter.onUserClick, which loads the inventory, then either
 * records the user and navigates or restores the list and shows the error.
 */
package com.mivavik.csgoinventory.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivavik.csgoinventory.R
import com.mivavik.csgoinventory.activities.hide
import com.mivavik.csgoinventory.activities.show
import app.inventory.adapters.UserAdapter
import com.mivavik.csgoinventory.data.InventoryState
import com.mivavik.csgoinventory.data.RecentUser
import com.mivavik.csgoinventory.data.RecentUserViewModel
import com.mivavik.csgoinventory.helpers.User
import com.mivavik.csgoinventory.helpers.steamAPIService
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserFriendsFragment : Fragment() {

    private lateinit var viewModel: RecentUserViewModel
    /**
     * Held by the fragment rather than the view, so its list and click callback carry over when
     * the view is rebuilt.
     */
    private val adapter = UserAdapter()
    /**
     * Decides in resolveUser whether a tapped id is used as is or first resolved through findID.
     */
    private var userIds: List<String> = listOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_user_friends, container, false)
        view.findViewById<ProgressBar>(R.id.userFriendsProgress).show()

        (activity as AppCompatActivity).setSupportActionBar(view.findViewById<MaterialToolbar>(R.id.toolbar))
        val appBar: ActionBar? = (requireActivity() as AppCompatActivity).supportActionBar
        appBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)
        }
        view.findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        // Scoped to this fragment, so it survives view recreation along with the adapter.
        viewModel = ViewModelProviders.of(this).get(RecentUserViewModel::class.java)

        // Without a steamid argument no fetch starts and the progress bar set visible above stays
        // shown.
        arguments?.let {
            if (it.containsKey("steamid")) {
                val steamId = it["steamid"] as String
                GlobalScope.launch(Dispatchers.Default) {
                    val response = steamAPIService.friends(steamId)

                    // On an HTTP failure or empty body only the spinner is hidden: the list stays
                    // empty and no message appears.
                    if (!response.isSuccessful || response.body() == null) {
                        GlobalScope.launch(Dispatchers.Main) {
                            view.findViewById<ProgressBar>(R.id.userFriendsProgress).hide()
                        }
                    } else {
                        val data = response.body()
                        val usersList = data?.friendslist?.friends?.map { f -> f.steamid }
                        // Player summaries are requested in batches of at most 100 ids
                        val summaries = usersList?.chunked(100)?.map { users ->
                            async { steamAPIService.playerSummariesAsync(users.joinToString(",")) }
                        }?.awaitAll()
                        // The batches are merged in order: 250 friends give chunks of 100, 100 and
                        // 50, three concurrent calls, and one flat list of up to 250 users. Any
                        // null along the chain yields an empty list.
                        val users = summaries?.flatMap { u -> u.response.players }?.map { u ->
                            User(u.steamid, u.personaname, u.avatarmedium, "")
                        }.orEmpty()

                        GlobalScope.launch(Dispatchers.Main) {
                            val adapter = this@UserFriendsFragment.adapter
                            view.findViewById<ProgressBar>(R.id.userFriendsProgress).hide()
                            // The adapter outlives the view, so a recreated view's fetch replaces its list.
                            adapter.users.clear()
                            adapter.users.addAll(users)
                            adapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        }

        view.findViewById<RecyclerView>(R.id.userFriendsList)
            .apply {
                try {
                    // setHasStableIds throws once the adapter has registered observers, which can
                    // be the case when a rebuilt view reuses the field adapter. The catch lets the
                    // rest of the setup run.
                    this@UserFriendsFragment.adapter.setHasStableIds(true)
                } catch (ex: Throwable) {
                    // ignored
                }
                // Inside apply, adapter names the RecyclerView property, so the fragment's adapter
                // must be qualified.
                adapter = this@UserFriendsFragment.adapter
                layoutManager = LinearLayoutManager(context)
                isNestedScrollingEnabled = true
            }

        view.findViewById<SearchView>(R.id.userFriendsSearch)
            .setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Snapshot of the full list, taken on the first submit and filtered on every later
                // one. An empty query matches every name and so restores it all.
                var allUsers: List<User>? = null
                override fun onQueryTextSubmit(query: String?): Boolean {
                    if (allUsers == null) {
                        allUsers = adapter.users.map { it }
                    }

                    val all = allUsers
                    if (all != null) {
                        adapter.users.also {
                            it.clear()
                            // The match is a case-insensitive substring test: "ann" matches
                            // "Joanna".
                            it.addAll(all.filter { user -> user.name.contains(query.orEmpty(), true) })
                            adapter.notifyDataSetChanged()
                        }
                    }

                    return true
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    // Typing does nothing; filtering runs only on submit.
                    return true
                }
            })

        adapter.onUserClick = ::resolveUser

        return view
    }

    /**
     * Hides the list and shows the spinner, so a second tap cannot start while a load is running.
     */
    private fun resolveUser(user: User) {
        view?.findViewById<ProgressBar>(R.id.userFriendsProgress)?.let {
            it.show()
        }

        view?.findViewById<RecyclerView>(R.id.userFriendsList)?.let {
            it.hide()
        }

        // Runs on the default dispatcher, keeping the network and inventory calls off the main
        // thread.
        GlobalScope.launch {
            var id = ""
            var friend = false

            if (!userIds.contains(user.id)) {
                id = user.id
            } else {
                friend = true
                // If the lookup has no body or steamid, the id becomes empty and loadInventory
                // receives that empty string.
                val userResponse = steamAPIService.findID(user.id).body()
                id = userResponse?.response?.steamid.orEmpty()
            }

            val (success, message) = InventoryState.loadInventory(id)

            // View work goes back to the main thread. The nullable view calls skip quietly if the
            // screen has been left meanwhile.
            withContext(Dispatchers.Main) {
                if (!success) {
                    view?.findViewById<ProgressBar>(R.id.userFriendsProgress)?.hide()

                    view?.findViewById<RecyclerView>(R.id.userFriendsList)?.let {
                        it.show()
                    }

                    // requireView throws once the view is gone, and runCatching swallows that so
                    // the coroutine ends cleanly.
                    runCatching {
                        Snackbar.make(
                            requireView().findViewById<View>(R.id.userFriendsLayout),
                            message,
                            Snackbar.LENGTH_LONG
                        ).show()
                    }
                } else {
                    // The fourth field stores the tapped id only when it had to be resolved
                    // through findID, and is empty otherwise.
                    viewModel.insert(RecentUser(id, user.name, user.avatar, if (friend) user.id else ""))
                    // Nothing opens once the user has left this screen.
                    view?.findNavController()?.navigate(
                        R.id.action_userFriendsFragment_to_inventoryFragment,
                        bundleOf("id" to id)
                    )
                }
            }
        }
    }
}
