package com.mivavik.csgoinventory.helpers;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.f_2;
import com.google.android.gms.ads.g_2;
import com.google.android.gms.ads.l;
import com.google.android.gms.ads.t;

import f.r.c.k;

public final class LoadAdKt {
	/**
	 * Load an ad for the given AdView, hiding the view if loading fails
	 *
	 * @param adView the ad view to load to
	 * @param context the context used to compute the ad height
	 */
	public static final void loadAd( AdView adView, Context context ) {
		k.e( adView, "adView" );
		k.e( context, "context" );
		// Reserves the ad's height before anything loads, so the layout does not jump once the ad
		// arrives.
		adView.setMinimumHeight( g_2.o.b( context ) );
		// The listener is attached before the request is issued below, so a failure of this load
		// reaches it.
		adView.setAdListener( new c_2 ( ) {
			@Override
			public void onAdFailedToLoad( l error ) {
				k.e( error, "error" );
				super.onAdFailedToLoad( error );
				// GONE, unlike INVISIBLE, gives up the layout space, including the minimum height
				// set above.
				adView.setVisibility( View.GONE );
				Log.d( "Ads", error.toString() );
			}
		} );

		t.a builder = new t.a();
		builder.b( f.m.l.e( new String[] { "TEST_DEVICE_ID_PLACEHOLDER_1",
				"TEST_DEVICE_ID_PLACEHOLDER_2" } ) );
		t configuration = builder.a();
		MobileAds.b(configuration);
		f_2 adRequest = new f_2.a().c();
		k.d( adRequest, "AdRequest.Builder().build()" );
		adView.b( adRequest );
	}
}
