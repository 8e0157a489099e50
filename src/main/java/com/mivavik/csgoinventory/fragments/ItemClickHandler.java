/*
 * Handles a tap on a row of the recent-users list by opening the inventory screen, passing the
 * tapped user's id as the "id" navigation argument. FastAdapter calls the untyped four-argument
 * invoke, which casts its arguments and forwards to onItemClick; the result is always true, so
 * every tap counts as handled.
 */
package com.mivavik.csgoinventory.fragments;

import android.view.View;

import com.mivavik.csgoinventory.R;
import com.mivavik.csgoinventory.models.UserItem;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;

import kotlin.TuplesKt;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

/**
 * Click callback for the recent-users list. The generic entry point invoke forwards to onItemClick.
 */
final class ItemClickHandler extends Lambda implements Function4 {
   final FastAdapter adapter;
   final OpenFragment fragment;
   final View view;

   ItemClickHandler(FastAdapter adapter, OpenFragment fragment, View view) {
      // The arity passed to Lambda is 4, matching Function4 and the four values FastAdapter
      // supplies: view, adapter, item and position.
      super(4);
      this.adapter = adapter;
      this.fragment = fragment;
      this.view = view;
   }

   // Opens the inventory of the clicked user
   public final boolean onItemClick(View clickedView, IAdapter<UserItem> itemAdapter, UserItem item, int position) {
      try {
         // navigate throws when the action is not available from the current destination, for
         // example on a fast second tap after the first one has already left this screen.
         androidx.navigation.fragment.NavHostFragment.findNavController(this.fragment)
               .navigate(R.id.action_openFragment_to_inventoryFragment, androidx.core.os.BundleKt.bundleOf(TuplesKt.to("id", item.getId())));
      } catch (Throwable e) {
         // Navigation failures are ignored
      }

      // Returning true marks the click as consumed even when navigation failed inside the try.
      return true;
   }

   @Override
   public Object invoke(Object clickedView, Object itemAdapter, Object item, Object position) {
      // The position arrives boxed, so it is read through Number; an argument of any other type
      // makes the cast throw ClassCastException.
      return onItemClick((View) clickedView, (IAdapter) itemAdapter, (UserItem) item, ((Number) position).intValue());
   }
}
