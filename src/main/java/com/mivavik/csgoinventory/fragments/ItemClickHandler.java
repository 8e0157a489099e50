package com.mivavik.csgoinventory.fragments;

import android.view.View;

import com.mivavik.csgoinventory.R;
import com.mivavik.csgoinventory.models.UserItem;

import e.e.a.b;
import e.e.a.c_2;

import f.i_2;
import f.r.b.r;
import f.r.c.l;

/**
 * Click callback for the recent-users list. The generic entry point d forwards to onItemClick.
 */
final class ItemClickHandler extends l implements r {
   final b adapter;
   final OpenFragment fragment;
   final View view;

   ItemClickHandler(b adapter, OpenFragment fragment, View view) {
      super(4);
      this.adapter = adapter;
      this.fragment = fragment;
      this.view = view;
   }

   // Opens the inventory of the clicked user
   public final boolean onItemClick(View clickedView, c_2<UserItem> itemAdapter, UserItem item, int position) {
      // The clicked user's id travels to the inventory screen as the "id" argument.
      try {
         androidx.navigation.fragment.a.a(this.fragment)
               .o(R.id.action_openFragment_to_inventoryFragment, d.h.i.b.a(i_2.a("id", item.getId())));
      } catch (Throwable e) {
         // Navigation failures are ignored
      }

      // The click is reported as handled even when navigation threw.
      return true;
   }

   @Override
   public Object d(Object clickedView, Object itemAdapter, Object item, Object position) {
      // The arguments arrive untyped. Position must be a Number, or the cast throws
      // ClassCastException.
      return onItemClick((View) clickedView, (c_2) itemAdapter, (UserItem) item, ((Number) position).intValue());
   }
}
