// Stands in for the class that Glide's annotation processor would generate for the app's
// AppGlideModule. The processor can't run here, because it would also write GlideApp,
// GlideOptions, GlideRequest and GlideRequests again.
package com.bumptech.glide;

import android.content.Context;

import com.mivavik.csgoinventory.helpers.InvGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Found by Glide by name. Hands the app's module its options and components, and makes Glide
 * build GlideRequests as its request managers.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
	private final InvGlideModule appGlideModule;
	
	/**
	 * Glide calls this through reflection, with the application context.
	 */
	public GeneratedAppGlideModuleImpl( Context context ) {
		appGlideModule = new InvGlideModule();
	}
	
	@Override
	public void applyOptions( Context context, GlideBuilder builder ) {
		appGlideModule.applyOptions( context, builder );
	}
	
	@Override
	public void registerComponents( Context context, Glide glide, Registry registry ) {
		appGlideModule.registerComponents( context, glide, registry );
	}
	
	@Override
	public boolean isManifestParsingEnabled() {
		return appGlideModule.isManifestParsingEnabled();
	}
	
	@Override
	Set <Class <?> > getExcludedModuleClasses() {
		return Collections.emptySet();
	}
	
	@Override
	GeneratedRequestManagerFactory getRequestManagerFactory() {
		return new GeneratedRequestManagerFactory();
	}
}
