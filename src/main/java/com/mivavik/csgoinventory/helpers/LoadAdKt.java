/*
 * Prepares an AdMob banner view and starts loading one ad into it. The view's minimum height is
 * set to the standard banner height so the layout reserves the space. A listener hides the view
 * and logs the error if loading fails. A request configuration with test device ids is set
 * process-wide through MobileAds before the ad request is built and sent.
 */
package com.mivavik.csgoinventory.helpers;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import kotlin.jvm.internal.Intrinsics;

public final class LoadAdKt {
	/**
	 * Load an ad for the given AdView, hiding the view if loading fails
	 *
	 * @param adView the ad view to load to
	 * @param context the context used to compute the ad height
	 */
	public static final void loadAd( AdView adView, Context context ) {
		Intrinsics.checkNotNullParameter( adView, "adView" );
		Intrinsics.checkNotNullParameter( context, "context" );
		// Converts the banner's 50 dp height to pixels for this screen; for example, at density 2
		// this gives 100 pixels.
		adView.setMinimumHeight( AdSize.BANNER.getHeightInPixels( context ) );
		adView.setAdListener( new AdListener ( ) {
			@Override
			public void onAdFailedToLoad( LoadAdError error ) {
				Intrinsics.checkNotNullParameter( error, "error" );
				super.onAdFailedToLoad( error );
				// GONE, unlike INVISIBLE, gives the reserved height back to the layout.
				adView.setVisibility( View.GONE );
				Log.d( "Ads", error.toString() );
			}
		} );

		RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
		builder.setTestDeviceIds( kotlin.collections.CollectionsKt.listOf( new String[] { "TEST_DEVICE_ID_PLACEHOLDER_1",
				"TEST_DEVICE_ID_PLACEHOLDER_2" } ) );
		RequestConfiguration configuration = builder.build();
		// The configuration is process-wide and is set before loadAd so that it applies to this
		// request.
		MobileAds.setRequestConfiguration(configuration);
		AdRequest adRequest = new AdRequest.Builder().build();
		Intrinsics.checkNotNullExpressionValue( adRequest, "AdRequest.Builder().build()" );
		adView.loadAd( adRequest );
	}
}
