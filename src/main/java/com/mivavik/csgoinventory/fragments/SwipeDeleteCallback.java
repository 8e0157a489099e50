/*
 * Turns a horizontal swipe on a recent-users row into a delete request on the fragment's view
 * model. The row is not removed from the adapter here; it goes away when the view model's LiveData
 * emits the shortened list and OpenFragment resets the adapter.
 */
package com.mivavik.csgoinventory.fragments;

import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.mivavik.csgoinventory.data.RecentUser;
import com.mivavik.csgoinventory.models.UserItem;

public final class SwipeDeleteCallback extends ItemTouchHelper.SimpleCallback {
   final OpenFragment fragment;
   final View view;

   /**
    * OpenFragment passes 0 for dragDirs, so rows cannot be dragged, and left or right for the
    * swipe directions.
    */
   SwipeDeleteCallback(int dragDirs, int swipeDirs, OpenFragment fragment, View view) {
      super(dragDirs, swipeDirs);
      this.fragment = fragment;
      this.view = view;
   }

   @Override
   public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
      // Returning false refuses every reorder, which fits rows that cannot be dragged.
      return false;
   }

   // Removes the swiped user from the recent searches
   @Override
   public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
      // The adapter position of the swiped holder is used as an index into itemAdapter's current
      // list to find the row's user.
      UserItem item = OpenFragment.getItemAdapter(this.fragment).getAdapterItems().get(viewHolder.getAdapterPosition());
      // A RecentUser is rebuilt from the item's id, name and avatar and handed to the view model
      // for deletion.
      OpenFragment.getRecentUsersViewModel(this.fragment).delete(new RecentUser(item.getId(), item.getName(), item.getAvatar(), ""));
   }
}
