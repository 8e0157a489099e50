package com.mivavik.csgoinventory.helpers;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import kotlin.jvm.internal.Intrinsics;

/**
 * A Glide module that sets Glide's default request options: a disk cache strategy and
 * a signature derived from the current time, cut down to a short.
 */
public final class InvGlideModule extends AppGlideModule {
	
	@Override
	public void applyOptions( Context context, GlideBuilder
		builder ) {
		Intrinsics.checkNotNullParameter( context, "context" );
		Intrinsics.checkNotNullParameter( builder, "builder" );
		super.applyOptions( context, builder );
		// The int then short casts keep the low 16 bits, so the value repeats every 65,536 ms and
		// can be negative. For example, 70,000 becomes 4,464, and 40,000 becomes -25,536.
		long currentTime = System.currentTimeMillis();
		builder.setDefaultRequestOptions( new RequestOptions()
			.diskCacheStrategy( DiskCacheStrategy.ALL )
			.signature( new com.bumptech.glide.signature.ObjectKey ( ( short ) ( int ) currentTime ) ) );
	}
}
