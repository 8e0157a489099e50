/*
 * Builds the screen that lists recent user searches: it inflates the layout, installs its toolbar,
 * and binds a FastAdapter over itemAdapter to the RecyclerView. Rows come from
 * RecentUserViewModel's LiveData, and each emission replaces the whole list, sets the toolbar
 * title and hides the progress bar shown at the start. Taps go to ItemClickHandler and swipes to
 * SwipeDeleteCallback. SwipeDeleteCallback reads this fragment's adapter and view model through
 * the static getters, so both must exist before any swipe. The floating button opens the user
 * search screen.
 */
package com.mivavik.csgoinventory.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivavik.csgoinventory.R;
import com.mivavik.csgoinventory.data.RecentUser;
import com.mivavik.csgoinventory.data.RecentUserViewModel;
import com.mivavik.csgoinventory.models.UserItem;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.adapters.ItemAdapter;

import java.util.ArrayList;
import java.util.List;

public final class OpenFragment extends Fragment {
    /**
     * Created with the fragment rather than the view, so it holds the rows currently shown;
     * SwipeDeleteCallback indexes into it by adapter position.
     */
    private ItemAdapter<UserItem> itemAdapter = new ItemAdapter<>();
    /**
     * Null until onCreateView runs, so getRecentUsersViewModel returns null before then.
     */
    private RecentUserViewModel recentUsersViewModel;

    /**
     * Static accessor through which SwipeDeleteCallback reads the rows it maps swipe positions
     * onto.
     */
    public static ItemAdapter<UserItem> getItemAdapter(OpenFragment fragment) {
        return fragment.itemAdapter;
    }

    public static RecentUserViewModel getRecentUsersViewModel(OpenFragment fragment) {
        return fragment.recentUsersViewModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_open, container, false);

        // Set the toolbar for this fragment
        FragmentActivity activity = getActivity();
        // When the host is not an AppCompatActivity, or getActivity returns null, instanceof is
        // false and the toolbar is simply not installed as the action bar.
        AppCompatActivity appCompatActivity = activity instanceof AppCompatActivity ? (AppCompatActivity) activity : null;
        if (appCompatActivity != null) {
            appCompatActivity.setSupportActionBar(v.findViewById(R.id.openToolbar));
        }

        // Show the loading indicator while the recent users are being loaded
        ((ContentLoadingProgressBar) v.findViewById(R.id.openProgressBar)).show();

        // Get an instance of the view model
        recentUsersViewModel = ViewModelProviders.of(this).get(RecentUserViewModel.class);

        ((ExtendedFloatingActionButton) v.findViewById(R.id.openSearchFab)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A failed navigation, such as a repeated tap after the screen has already
                    // changed, is caught so that it does not crash the click handler.
                    androidx.navigation.fragment.NavHostFragment.findNavController(OpenFragment.this).navigate(R.id.action_openFragment_to_userSearchFragment);
                } catch (Throwable e) {
                    // Navigation failures are ignored
                }
            }
        });

        RecyclerView usersList = v.findViewById(R.id.usersList);
        // Every row tap reaches ItemClickHandler through this adapter; the handler gets this
        // fragment so that it can find the NavController.
        FastAdapter adapter = FastAdapter.Companion.with(itemAdapter);
        adapter.setOnClickListener(new ItemClickHandler(adapter, this, v));

        usersList.setAdapter(adapter);
        // A vertical linear layout built from the fragment's context; the layout manager has to be
        // set for the RecyclerView to lay out any rows.
        usersList.setLayoutManager(new LinearLayoutManager(requireContext()));

        // Observing with the view's lifecycle owner removes the observer when the view is
        // destroyed, so a recreated view does not pile up observers that write into a dead view v.
        recentUsersViewModel.getAllRecentUsers().observe(getViewLifecycleOwner(), new Observer<List<RecentUser>>() {
            @Override
            public void onChanged(List<RecentUser> recentUsers) {
                updateRecentUsers(recentUsers);
            }

            private void updateRecentUsers(List<RecentUser> recentUsers) {
                // Converts each RecentUser into one UserItem in the same order; an empty list
                // yields an empty list.
                List<UserItem> items = new ArrayList<>(recentUsers.size());
                for (RecentUser user : recentUsers) {
                    items.add(new UserItem(user));
                }
                // The adapter's contents are replaced as a whole. After a swipe deletes one of
                // three users, the next emission holds two, and that is how the swiped row
                // disappears.
                itemAdapter.set(kotlin.collections.CollectionsKt.toMutableList(items));

                Toolbar toolbar = v.findViewById(R.id.openToolbar);
                // For example, an emission of zero users shows "No recent searches" and an
                // emission of two users shows "Recent searches".
                toolbar.setTitle(!recentUsers.isEmpty() ? "Recent searches" : "No recent searches");

                ((ContentLoadingProgressBar) v.findViewById(R.id.openProgressBar)).hide();
            }
        });

        // Swiping a user to either side removes it from the recent searches
        new ItemTouchHelper(new SwipeDeleteCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, this, v))
                .attachToRecyclerView(usersList);

        return v;
    }
}
