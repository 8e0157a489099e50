/*
 * Extends Glide's RequestManager so that the requests it hands out are GlideRequest instances and
 * its default options are GlideOptions. The as method creates requests directly through
 * GlideRequest's four-argument constructor. The asX, download and load methods call the
 * superclass, which routes them through as, so their results can be cast to GlideRequest.
 * setRequestOptions wraps plain RequestOptions in GlideOptions before storing them.
 */
package com.mivavik.csgoinventory.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * An implementation of {@link RequestManager} that hands out {@link GlideRequest}s and
 * {@link GlideOptions}.
 */
public class GlideRequests extends RequestManager {
	
	/**
	 * The lifecycle ties this manager's requests to a screen, so they pause, resume and clear
	 * along with it.
	 */
	public GlideRequests( com.bumptech.glide.Glide glide, com.bumptech.glide.manager.Lifecycle lifecycle,
								 RequestManagerTreeNode requestManagerTreeNode, Context context ) {
		super ( glide, lifecycle, requestManagerTreeNode, context );
	}
	
	@Override
	public GlideRequests addDefaultRequestListener( RequestListener <Object > listener ) {
		return ( GlideRequests ) super.addDefaultRequestListener( listener );
	}
	
	@Override
	public synchronized GlideRequests applyDefaultRequestOptions( RequestOptions requestOptions ) {
		return ( GlideRequests ) super.applyDefaultRequestOptions( requestOptions );
	}
	
	/**
	 * Creates requests in one place. The superclass routes asBitmap, asDrawable, asFile, asGif,
	 * download and load through as, which is why the casts in those overrides hold.
	 */
	@Override
	public <ResourceType >
	GlideRequest <ResourceType > as( Class <ResourceType > resourceClass ) {
		return new GlideRequest <ResourceType > ( glide, this, resourceClass, context );
	}
	
	@Override
	public GlideRequest <Bitmap > asBitmap() {
		return ( GlideRequest <Bitmap > ) super.asBitmap();
	}
	
	@Override
	public GlideRequest <Drawable > asDrawable() {
		return ( GlideRequest <Drawable > ) super.asDrawable();
	}
	
	@Override
	public GlideRequest <File > asFile() {
		return ( GlideRequest <File > ) super.asFile();
	}
	
	@Override
	public GlideRequest <com.bumptech.glide.load.resource.gif.GifDrawable > asGif() {
		return ( GlideRequest <com.bumptech.glide.load.resource.gif.GifDrawable > ) super.asGif();
	}
	
	/**
	 * Yields the source file for the model instead of a decoded image.
	 */
	@Override
	public GlideRequest <File > download( Object model ) {
		return ( GlideRequest <File > ) super.download( model );
	}

	@Override
	public GlideRequest <File > downloadOnly() {
		return ( GlideRequest <File > ) super.downloadOnly();
	}
	
	/**
	 * Loads through asDrawable, which is why these load overloads are typed as Drawable requests.
	 */
	@Override
	public GlideRequest <Drawable > load( Bitmap bitmap ) {
		return ( GlideRequest <Drawable > ) super.load( bitmap );
	}
	
	@Override
	public GlideRequest <Drawable > load( Drawable drawable ) {
		return ( GlideRequest <Drawable > ) super.load( drawable );
	}
	
	@Override
	public GlideRequest <Drawable > load( Uri uri ) {
		return ( GlideRequest <Drawable > ) super.load( uri );
	}
	
	@Override
	public GlideRequest <Drawable > load( File file ) {
		return ( GlideRequest <Drawable > ) super.load( file );
	}
	
	@Override
	public GlideRequest <Drawable > load( Integer resourceId ) {
		return ( GlideRequest <Drawable > ) super.load( resourceId );
	}
	
	@Override
	public GlideRequest <Drawable > load( Object model ) {
		return ( GlideRequest <Drawable > ) super.load( model );
	}
	
	@Override
	public GlideRequest <Drawable > load( String string ) {
		return ( GlideRequest <Drawable > ) super.load( string );
	}
	
	@Override
	@Deprecated
	public GlideRequest <Drawable > load( URL url ) {
		return ( GlideRequest <Drawable > ) super.load( url );
	}
	
	@Override
	public GlideRequest <Drawable > load( byte[] model ) {
		return ( GlideRequest <Drawable > ) super.load( model );
	}
	
	// Untyped load variants, each delegating to the typed load above
	public Object load_2( Bitmap bitmap ) {
		// Returns the same builder as load(Bitmap), typed as Object, so callers must cast back to
		// GlideRequest before adding options.
		return load( bitmap );
	}
	
	public Object load_3( Drawable drawable ) {
		return load( drawable );
	}
	
	public Object load_4( Uri uri ) {
		return load( uri );
	}
	
	public Object load_5( File file ) {
		return load( file );
	}
	
	public Object load_6( Integer resourceId ) {
		return load( resourceId );
	}
	
	public Object load_7( Object model ) {
		return load( model );
	}
	
	public Object load_8( String string ) {
		return load( string );
	}
	
	@Deprecated
	public Object load_9( URL url ) {
		return load( url );
	}
	
	public Object load_10( byte[] model ) {
		return load( model );
	}
	
	/**
	 * Replaces the default options instead of merging them; applyDefaultRequestOptions merges into
	 * the current ones.
	 */
	@Override
	public synchronized GlideRequests setDefaultRequestOptions( RequestOptions
		requestOptions ) {
		return ( GlideRequests ) super.setDefaultRequestOptions( requestOptions );
	}

	/**
	 * The superclass calls this when the default options change. A plain RequestOptions is copied
	 * into a new GlideOptions so the stored defaults have that type, and an existing GlideOptions
	 * is stored as is.
	 */
	@Override
	protected void setRequestOptions( RequestOptions toSet ) {
		super.setRequestOptions( toSet instanceof GlideOptions ? ( toSet ) : new GlideOptions()
			.apply( toSet ) );
	}
}
