package com.mivavik.csgoinventory.helpers;

import android.content.Context;

import com.bumptech.glide.d_2;
import com.bumptech.glide.load.o.j;
import com.bumptech.glide.q.a;
import com.bumptech.glide.s.h_2;

import f.r.c.k;

/**
 * A Glide module that builds request options with a disk cache strategy and
 * a signature derived from the current time, cut down to a short.
 */
public final class InvGlideModule extends a {
	
	@Override
	public void applyOptions( Context context, d_2
		builder ) {
		k.e( context, "context" );
		k.e( builder, "builder" );
		super.applyOptions( context, builder );
		// The int then short casts keep the low 16 bits, so the value repeats every 65,536 ms and
		// can be negative. For example, 70,000 becomes 4,464, and 40,000 becomes -25,536.
		long currentTime = System.currentTimeMillis();
		((h_2) new h_2()
			.diskCacheStrategy( j.a_4 ))
			.signature( new com.bumptech.glide.t.d_2 ( ( short ) ( int ) currentTime ) );
	}
}
