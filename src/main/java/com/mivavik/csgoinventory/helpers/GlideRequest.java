/*
 * Wraps Glide's RequestBuilder so that option and load calls chained on it keep returning
 * GlideRequest instead of the base builder type. Most methods call the superclass version and cast
 * the result back. The cast holds as long as the superclass returns this builder or a copy made by
 * clone, and for an instance of this class either one is again a GlideRequest. GlideRequests
 * creates instances through the four-argument constructor, and getDownloadOnlyRequest uses the
 * copying constructor to derive a File-typed request. The load_2 to load_10 methods forward to the
 * typed load overloads but hand the result back typed as Object.
 */
package com.mivavik.csgoinventory.helpers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;
import java.util.List;

/**
 * The request builder that will be used to load resources, returning
 * {@link GlideRequest} from every option.
 */
public class GlideRequest < TranscodeType > extends RequestBuilder < TranscodeType > implements Cloneable {
	/**
	 * GlideRequests.as calls this to start a fresh request. transcodeClass fixes the type the
	 * loaded resource is converted to, such as Bitmap, Drawable or File.
	 */
	GlideRequest( Glide glide, RequestManager requestManager, Class <TranscodeType > transcodeClass, Context context ) {
		super ( glide, requestManager, transcodeClass, context );
	}
	
	/**
	 * Builds a new request from another builder's settings but with a different transcode class.
	 * getDownloadOnlyRequest relies on this to turn an image request into one that yields a File.
	 */
	GlideRequest( Class <TranscodeType > transcodeClass, RequestBuilder <?> other ) {
		super ( transcodeClass, other );
	}
	
	/**
	 * Unlike listener, this adds to the listeners already registered instead of replacing them.
	 */
	@Override
	public GlideRequest <TranscodeType > addListener( RequestListener <TranscodeType > listener ) {
		return ( GlideRequest <TranscodeType > ) super.addListener( listener );
	}
	
	/**
	 * Merges the given options into this request's options. A setting given here overrides the
	 * same setting made earlier in the chain.
	 */
	@Override
	public GlideRequest <TranscodeType > apply( BaseRequestOptions <?> requestOptions ) {
		return ( GlideRequest <TranscodeType > ) super.apply( requestOptions );
	}
	
	/**
	 * After this call, later option changes go to a clone instead of this instance. That is why
	 * the overrides cast whatever the superclass returns instead of assuming this.
	 */
	@Override
	public GlideRequest <TranscodeType > autoClone() {
		return ( GlideRequest <TranscodeType > ) super.autoClone();
	}
	
	@Override
	public GlideRequest <TranscodeType > centerCrop() {
		return ( GlideRequest <TranscodeType > ) super.centerCrop();
	}
	
	@Override
	public GlideRequest <TranscodeType > centerInside() {
		return ( GlideRequest <TranscodeType > ) super.centerInside();
	}
	
	@Override
	public GlideRequest <TranscodeType > circleCrop() {
		return ( GlideRequest <TranscodeType > ) super.circleCrop();
	}
	
	/**
	 * Object.clone keeps the runtime class, so the copy is a GlideRequest and the cast holds.
	 * Option changes made on the copy do not affect this builder.
	 */
	@Override
	public GlideRequest <TranscodeType > clone() {
		return ( GlideRequest <TranscodeType > ) super.clone();
	}
	
	@Override
	public GlideRequest <TranscodeType > decode( Class <?> resourceClass ) {
		return ( GlideRequest <TranscodeType > ) super.decode( resourceClass );
	}
	
	@Override
	public GlideRequest <TranscodeType > disallowHardwareConfig() {
		return ( GlideRequest <TranscodeType > ) super.disallowHardwareConfig();
	}
	
	/**
	 * Replaces the disk cache strategy from the default options for this request only.
	 */
	@Override
	public GlideRequest <TranscodeType > diskCacheStrategy( DiskCacheStrategy strategy ) {
		return ( GlideRequest <TranscodeType > ) super.diskCacheStrategy( strategy );
	}
	
	@Override
	public GlideRequest <TranscodeType > dontAnimate() {
		return ( GlideRequest <TranscodeType > ) super.dontAnimate();
	}
	
	@Override
	public GlideRequest <TranscodeType > dontTransform() {
		return ( GlideRequest <TranscodeType > ) super.dontTransform();
	}
	
	@Override
	public GlideRequest <TranscodeType > downsample( DownsampleStrategy strategy ) {
		return ( GlideRequest <TranscodeType > ) super.downsample( strategy );
	}
	
	@Override
	public GlideRequest <TranscodeType > encodeFormat( Bitmap.CompressFormat format ) {
		return ( GlideRequest <TranscodeType > ) super.encodeFormat( format );
	}
	
	/**
	 * Quality is the 0 to 100 compression setting passed to Bitmap.compress when a transformed
	 * result is written to the disk cache.
	 */
	@Override
	public GlideRequest <TranscodeType > encodeQuality( int quality ) {
		return ( GlideRequest <TranscodeType > ) super.encodeQuality( quality );
	}
	
	@Override
	public GlideRequest <TranscodeType > error( int resourceId ) {
		return ( GlideRequest <TranscodeType > ) super.error( resourceId );
	}
	
	@Override public GlideRequest <TranscodeType > error( Drawable drawable ) {
		return ( GlideRequest <TranscodeType > ) super.error( drawable );
	}
	
	/**
	 * Starts this other request when the primary one fails, so a second model can be tried in
	 * place of showing an error drawable.
	 */
	@Override
	public GlideRequest <TranscodeType > error( RequestBuilder <TranscodeType > requestBuilder ) {
		return ( GlideRequest <TranscodeType > ) super.error( requestBuilder );
	}
	
	@Override
	public GlideRequest <TranscodeType > error( Object model ) {
		return ( GlideRequest <TranscodeType > ) super.error( model );
	}
	
	/**
	 * Shown when the model is null, as opposed to error, which covers a load that was attempted
	 * and failed.
	 */
	@Override
	public GlideRequest <TranscodeType > fallback( int resourceId ) {
		return ( GlideRequest <TranscodeType > ) super.fallback( resourceId );
	}
	
	@Override public GlideRequest <TranscodeType > fallback( Drawable drawable ) {
		return ( GlideRequest <TranscodeType > ) super.fallback( drawable );
	}
	
	@Override
	public GlideRequest <TranscodeType > fitCenter() {
		return ( GlideRequest <TranscodeType > ) super.fitCenter();
	}
	
	@Override
	public GlideRequest <TranscodeType > format(  DecodeFormat format ) {
		return ( GlideRequest <TranscodeType > ) super.format( format );
	}
	
	/**
	 * Time, in microseconds, of the video frame to decode when the model is a video.
	 */
	@Override
	public GlideRequest <TranscodeType > frame( long frameTimeMicros ) {
		return ( GlideRequest <TranscodeType > ) super.frame( frameTimeMicros );
	}
	
	/**
	 * Copies this request into a File-typed one and applies the download-only options. The result
	 * is therefore the cached source file rather than a decoded image, and the superclass uses it
	 * for its download-only path.
	 */
	@Override
	protected GlideRequest <File > getDownloadOnlyRequest() {
		return new GlideRequest<> ( File.class, this ).apply( DOWNLOAD_ONLY_OPTIONS );
	}
	
	/**
	 * Replaces any listeners set earlier in the chain, unlike addListener.
	 */
	@Override
	public GlideRequest <TranscodeType > listener( RequestListener <TranscodeType > listener ) {
		return ( GlideRequest <TranscodeType > ) super.listener( listener );
	}
	
	@Override
	public GlideRequest <TranscodeType > load( Bitmap bitmap ) {
		return ( GlideRequest <TranscodeType > ) super.load( bitmap );
	}
	
	@Override
	public GlideRequest <TranscodeType > load( Drawable drawable ) {
		return ( GlideRequest <TranscodeType > ) super.load( drawable );
	}
	
	@Override
	public GlideRequest <TranscodeType > load( Uri uri ) {
		return ( GlideRequest <TranscodeType > ) super.load( uri );
	}
	
	@Override
	public GlideRequest <TranscodeType > load( File file ) {
		return ( GlideRequest <TranscodeType > ) super.load( file );
	}
	
	@Override
	public GlideRequest <TranscodeType > load( Integer resourceId ) {
		return ( GlideRequest <TranscodeType > ) super.load( resourceId );
	}
	
	@Override
	public GlideRequest <TranscodeType > load( Object model ) {
		return ( GlideRequest <TranscodeType > ) super.load( model );
	}
	
	@Override
	public GlideRequest <TranscodeType > load( String string ) {
		return ( GlideRequest <TranscodeType > ) super.load( string );
	}
	
	/**
	 * Deprecated in the superclass as well; load(String) accepts the same address as text.
	 */
	@Override
	@Deprecated
	public GlideRequest <TranscodeType > load( URL url ) {
		return ( GlideRequest <TranscodeType > ) super.load( url );
	}
	
	@Override
	public GlideRequest <TranscodeType > load( byte[] model ) {
		return ( GlideRequest <TranscodeType > ) super.load( model );
	}
	
	// Untyped load variants, each delegating to the typed load above
	public Object load_2( Bitmap bitmap ) {
		// Returns the same builder that load(Bitmap) does. Because the return type is Object,
		// callers must cast back to GlideRequest before chaining more options.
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
		// Delegates to the deprecated URL overload, so it carries the same deprecation.
		return load( url );
	}
	
	public Object load_10( byte[] model ) {
		return load( model );
	}
	
	@Override
	public GlideRequest <TranscodeType > lock() {
		// After locking, changing an option throws unless autoClone was called, in which case the
		// change goes to a clone.
		return ( GlideRequest <TranscodeType > ) super.lock();
	}
	
	/**
	 * With true, a load that misses both the memory and disk caches fails instead of fetching from
	 * the source.
	 */
	@Override
	public GlideRequest <TranscodeType > onlyRetrieveFromCache( boolean onlyRetrieveFromCache ) {
		return ( GlideRequest <TranscodeType > ) super.onlyRetrieveFromCache( onlyRetrieveFromCache );
	}
	
	/**
	 * Unlike centerCrop, the crop is applied only to resource types that have a matching
	 * transformation. Other types pass through unchanged instead of failing.
	 */
	@Override
	public GlideRequest <TranscodeType > optionalCenterCrop() {
		return ( GlideRequest <TranscodeType > ) super.optionalCenterCrop();
	}
	
	@Override
	public GlideRequest <TranscodeType > optionalCenterInside() {
		return ( GlideRequest <TranscodeType > ) super.optionalCenterInside();
	}
	
	@Override
	public GlideRequest <TranscodeType > optionalCircleCrop() {
		return ( GlideRequest <TranscodeType > ) super.optionalCircleCrop();
	}
	
	@Override
	public GlideRequest <TranscodeType > optionalFitCenter() {
		return ( GlideRequest <TranscodeType > ) super.optionalFitCenter();
	}

	@Override
	public GlideRequest <TranscodeType > optionalTransform( Transformation <Bitmap > transformation ) {
		return ( GlideRequest <TranscodeType > ) super.optionalTransform( transformation );
	}

	@Override
	public <Y > GlideRequest <TranscodeType > optionalTransform( Class <Y > resourceClass,
			 Transformation <Y > transformation ) {
		return ( GlideRequest <TranscodeType > ) super.optionalTransform( resourceClass, transformation );
	}
	
	/**
	 * Requests a square size and is the same as override(size, size); for example, 64 gives a 64
	 * by 64 pixel load.
	 */
	@Override
	public GlideRequest <TranscodeType > override( int size ) {
		return ( GlideRequest <TranscodeType > ) super.override( size );
	}
	
	/**
	 * Loads at this pixel size instead of the target view's measured size.
	 */
	@Override
	public GlideRequest <TranscodeType > override( int width, int height ) {
		return ( GlideRequest <TranscodeType > ) super.override( width, height );
	}
	
	@Override
	public GlideRequest <TranscodeType > placeholder( int resourceId ) {
		return ( GlideRequest <TranscodeType > ) super.placeholder( resourceId );
	}
	
	@Override
	public GlideRequest <TranscodeType > placeholder( Drawable drawable ) {
		return ( GlideRequest <TranscodeType > ) super.placeholder( drawable );
	}
	
	@Override
	public GlideRequest <TranscodeType > priority(  Priority priority ) {
		return ( GlideRequest <TranscodeType > ) super.priority( priority );
	}
	
	/**
	 * Sets a single decoder or encoder option. The type parameter ties the value to the option's
	 * type, so a mismatched value fails at compile time.
	 */
	@Override
	public <Y > GlideRequest <TranscodeType > set(  Option <Y > option, Y value ) {
		return ( GlideRequest <TranscodeType > ) super.set( option, value );
	}
	
	/**
	 * The key is mixed into the cache keys, so a different key makes earlier cached entries for
	 * the same model unreachable.
	 */
	@Override
	public GlideRequest <TranscodeType > signature(  com.bumptech.glide.load.Key key ) {
		return ( GlideRequest <TranscodeType > ) super.signature( key );
	}
	
	/**
	 * Scales the target size before decoding; for example, 0.5 with a 200 by 100 target decodes at
	 * 100 by 50.
	 */
	@Override
	public GlideRequest <TranscodeType > sizeMultiplier( float sizeMultiplier ) {
		return ( GlideRequest <TranscodeType > ) super.sizeMultiplier( sizeMultiplier );
	}
	
	@Override
	public GlideRequest <TranscodeType > skipMemoryCache( boolean skipMemoryCache ) {
		return ( GlideRequest <TranscodeType > ) super.skipMemoryCache( skipMemoryCache );
	}
	
	@Override
	public GlideRequest <TranscodeType > theme( Resources.Theme theme ) {
		return ( GlideRequest <TranscodeType > ) super.theme( theme );
	}
	
	/**
	 * Starts a second load of the same model at this fraction of the size, shown until the full
	 * request finishes. For example, 0.25 on a 400 pixel target loads a 100 pixel preview.
	 */
	@Override
	public GlideRequest <TranscodeType > thumbnail( float sizeMultiplier ) {
		return ( GlideRequest <TranscodeType > ) super.thumbnail( sizeMultiplier );
	}
	
	@Override
	public GlideRequest <TranscodeType > thumbnail( RequestBuilder <TranscodeType > thumbnail ) {
		return ( GlideRequest <TranscodeType > ) super.thumbnail( thumbnail );
	}
	
	@Override
	public GlideRequest <TranscodeType > thumbnail( List <RequestBuilder <TranscodeType > > thumbnails ) {
		return ( GlideRequest <TranscodeType > ) super.thumbnail( thumbnails );
	}
	
	@Override
	@SafeVarargs
	public final GlideRequest <TranscodeType > thumbnail( RequestBuilder <TranscodeType > ...
																								  thumbnails ) {
		return ( GlideRequest <TranscodeType > ) super.thumbnail( thumbnails );
	}
	
	/**
	 * Timeout in milliseconds, used by loaders that support one, such as HTTP fetches.
	 */
	@Override
	public GlideRequest <TranscodeType > timeout( int timeout ) {
		return ( GlideRequest <TranscodeType > ) super.timeout( timeout );
	}
	
	/**
	 * Replaces the default transformations, such as those implied by a view's scale type, with the
	 * one given.
	 */
	@Override
	public GlideRequest <TranscodeType > transform( Transformation <Bitmap > transformation ) {
		return ( GlideRequest <TranscodeType > ) super.transform( transformation );
	}
	
	@Override
	public  <Y > GlideRequest <TranscodeType > transform(  Class <Y > resourceClass,
			 Transformation <Y > transformation ) {
		return ( GlideRequest <TranscodeType > ) super.transform( resourceClass, transformation );
	}
	
	/**
	 * Several transformations are applied in argument order, each one working on the previous
	 * one's output.
	 */
	@Override
	public GlideRequest <TranscodeType > transform(
		Transformation <Bitmap > ...transformations ) {
		return ( GlideRequest <TranscodeType > ) super.transform( transformations );
	}
	
	/**
	 * Deprecated in the superclass; transform with the same arguments does the same work.
	 */
	@Override
	@Deprecated
	public GlideRequest <TranscodeType > transforms(
		Transformation <Bitmap > ...transformations ) {
		return ( GlideRequest <TranscodeType > ) super.transforms( transformations );
	}
	
	/**
	 * Controls the animation shown when the loaded resource replaces the placeholder.
	 */
	@Override
	public GlideRequest <TranscodeType > transition(  com.bumptech.glide.TransitionOptions <?, ? super
		TranscodeType > transitionOptions ) {
		return ( GlideRequest <TranscodeType > ) super.transition( transitionOptions );
	}
	
	@Override
	public GlideRequest <TranscodeType > useAnimationPool( boolean useAnimationPool ) {
		return ( GlideRequest <TranscodeType > ) super.useAnimationPool( useAnimationPool );
	}
	
	/**
	 * With true, source loads run on an unbounded thread pool instead of the default bounded one.
	 */
	@Override
	public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool( boolean flag ) {
		return ( GlideRequest<TranscodeType> ) super.useUnlimitedSourceGeneratorsPool( flag );
	}
}
