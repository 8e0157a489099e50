// Stands in for the class that Glide's annotation processor would generate for the app's
// AppGlideModule. The processor can't run here, because it would also write GlideApp,
// GlideOptions, GlideRequest and GlideRequests again.
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.mivavik.csgoinventory.helpers.GlideRequests;

/**
 * Makes every request manager a GlideRequests, so GlideApp.with can cast what Glide returns.
 */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
	@Override
	public RequestManager build( Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode,
										  Context context ) {
		return new GlideRequests( glide, lifecycle, treeNode, context );
	}
}
