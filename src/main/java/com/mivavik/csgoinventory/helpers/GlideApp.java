/*
 * Static front for Glide: each method forwards to the Glide static method of the same name. The
 * with overloads also cast the returned request manager to GlideRequests, so callers get typed
 * builders; if Glide returns a manager of another type, the cast throws ClassCastException.
 */
package com.mivavik.csgoinventory.helpers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

public final class GlideApp {
   /**
    * Holds only static methods, so the constructor is private to block instances.
    */
   private GlideApp() {
   }

   /**
    * The lint suppression lets this class call Glide methods that are marked as visible for tests.
    */
   @SuppressLint({"VisibleForTests"})
   public static void enableHardwareBitmaps() {
      Glide.enableHardwareBitmaps();
   }

   public static Glide get(Context context) {
      return Glide.get(context);
   }

   public static File getPhotoCacheDir(Context context) {
      return Glide.getPhotoCacheDir(context);
   }

   public static File getPhotoCacheDir(Context context, String cacheName) {
      return Glide.getPhotoCacheDir(context, cacheName);
   }

   @SuppressLint({"VisibleForTests"})
   public static void init(Context context, GlideBuilder builder) {
      // Sets up the process-wide Glide instance from the builder, so it has to run before the
      // first Glide.get or with call that should use that configuration.
      Glide.init(context, builder);
   }

   @Deprecated
   @SuppressLint({"VisibleForTests"})
   public static void init(Glide glide) {
      Glide.init(glide);
   }

   @SuppressLint({"VisibleForTests"})
   public static void tearDown() {
      // Releases the process-wide Glide instance; a later get or with call creates a new one.
      Glide.tearDown();
   }

   public static GlideRequests with(Activity activity) {
      // Glide ties requests made here to the activity's lifecycle, pausing and clearing them along
      // with it.
      return (GlideRequests)Glide.with(activity);
   }

   @Deprecated
   public static GlideRequests with(Fragment fragment) {
      return (GlideRequests)Glide.with(fragment);
   }

   public static GlideRequests with(Context context) {
      // Glide picks a lifecycle from the kind of context it is given; an application context ties
      // requests to the application.
      return (GlideRequests)Glide.with(context);
   }

   public static GlideRequests with(View view) {
      // Glide looks up the fragment or activity that holds the view and scopes requests to it.
      return (GlideRequests)Glide.with(view);
   }

   public static GlideRequests with(androidx.fragment.app.Fragment fragment) {
      // Requests follow this androidx fragment's lifecycle, so they stop when the fragment stops.
      return (GlideRequests)Glide.with(fragment);
   }

   public static GlideRequests with(FragmentActivity activity) {
      return (GlideRequests)Glide.with(activity);
   }
}
