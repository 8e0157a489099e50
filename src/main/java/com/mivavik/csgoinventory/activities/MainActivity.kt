/*
 * Sets up the main screen and then refreshes the stored recent users from Steam once. It
 * initializes shared inventory state, inflates the layout and starts the ads SDK. A main-thread
 * coroutine gets the recent-user view model and waits for the list's first value. It then requests
 * player summaries for those ids and writes each returned player back through the view model. A
 * failed request shows a snackbar on the main layout.
 */
package com.mivavik.csgoinventory.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.mivavik.csgoinventory.R
import com.mivavik.csgoinventory.data.InventoryState
import com.mivavik.csgoinventory.data.RecentUser
import com.mivavik.csgoinventory.data.RecentUserViewModel
import com.mivavik.csgoinventory.helpers.getPlayerSummaries
import com.google.android.gms.ads.MobileAds
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        InventoryState.init(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        MobileAds.initialize(this) {}
        // Refresh the stored recent users with their latest Steam profile data
        GlobalScope.launch(Dispatchers.Main) {
            val app = application
            // Calling create on the factory builds a new instance that is not kept in the
            // activity's ViewModelStore.
            val vm = ViewModelProvider.AndroidViewModelFactory(app).create(RecentUserViewModel::class.java)
            // Room computes the list only while it is observed, so it is observed for its first value.
            vm.allRecentUsers.observe(this@MainActivity, object : Observer<List<RecentUser>> {
                override fun onChanged(users: List<RecentUser>) {
                    // Removing the observer on the first value makes the refresh run once per
                    // onCreate; otherwise every later change, including the updates below, would
                    // trigger another fetch.
                    vm.allRecentUsers.removeObserver(this)
                    // With no stored users there is nothing to refresh, so Steam is not asked.
                    users.takeIf { it.isNotEmpty() }?.run {
                        // Only players present in the response are updated; stored users missing
                        // from it keep their old data.
                        getPlayerSummaries(map { it.id },
                                { players ->
                                    players.forEach { player ->
                                        vm.update(RecentUser(player.steamid, player.personaname, player.avatarmedium))
                                    }
                                },
                                { findViewById<ConstraintLayout>(R.id.main_layout)?.run { Snackbar.make(this, "Error fetching latest player info", Snackbar.LENGTH_SHORT).show() } }
                        )
                    }
                }
            })
        }
    }
}
