/*
 * Request options type whose instance methods each call the RequestOptions implementation and cast
 * the result back to GlideOptions, so chained calls keep this type. The static factories each
 * start from a new instance and apply one option. Six of them, for center crop, center inside,
 * circle crop, fit center, no animation and no transformation, build their instance once, mark it
 * autoClone and cache it in a static field. Because of autoClone, further calls on a cached
 * instance change a copy, never the shared object. The casts hold because RequestOptions returns
 * either this or a clone of it, and for a GlideOptions receiver both are GlideOptions.
 */
package com.mivavik.csgoinventory.helpers;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideOptions extends RequestOptions implements Cloneable {
   /**
    * Built on the first centerCropTransform call and then shared by every caller; the other five
    * static fields below work the same way for their options.
    */
   private static GlideOptions centerCropOptions;
   private static GlideOptions centerInsideOptions;
   private static GlideOptions circleCropOptions;
   private static GlideOptions fitCenterOptions;
   private static GlideOptions noAnimationOptions;
   private static GlideOptions noTransformationOptions;

   public static GlideOptions bitmapTransform(Transformation<Bitmap> transformation) {
      // A new instance is made on every call, so a transformation never leaks into options shared
      // by others.
      return (new GlideOptions()).transform(transformation);
   }

   public static GlideOptions centerCropTransform() {
      // Only the first call builds the instance; later calls return the same object.
      if (centerCropOptions == null) {
         // centerCrop is applied before autoClone, so the cached object holds the option, and from
         // then on any modification acts on a clone of it.
         centerCropOptions = (new GlideOptions()).centerCrop().autoClone();
      }

      return centerCropOptions;
   }

   public static GlideOptions centerInsideTransform() {
      if (centerInsideOptions == null) {
         centerInsideOptions = (new GlideOptions()).centerInside().autoClone();
      }

      return centerInsideOptions;
   }

   public static GlideOptions circleCropTransform() {
      if (circleCropOptions == null) {
         circleCropOptions = (new GlideOptions()).circleCrop().autoClone();
      }

      return circleCropOptions;
   }

   public static GlideOptions decodeTypeOf(Class<?> resourceClass) {
      // Limits the request to resources of the given class; this is not cached, so each call makes
      // a new instance.
      return (new GlideOptions()).decode(resourceClass);
   }

   public static GlideOptions diskCacheStrategyOf(DiskCacheStrategy strategy) {
      return (new GlideOptions()).diskCacheStrategy(strategy);
   }

   public static GlideOptions downsampleOf(DownsampleStrategy strategy) {
      return (new GlideOptions()).downsample(strategy);
   }

   public static GlideOptions encodeFormatOf(Bitmap.CompressFormat format) {
      // Sets the compression format Glide uses when it writes transformed bitmaps to its cache.
      return (new GlideOptions()).encodeFormat(format);
   }

   public static GlideOptions encodeQualityOf(int quality) {
      return (new GlideOptions()).encodeQuality(quality);
   }

   public static GlideOptions errorOf(int resourceId) {
      return (new GlideOptions()).error(resourceId);
   }

   public static GlideOptions errorOf(Drawable drawable) {
      return (new GlideOptions()).error(drawable);
   }

   public static GlideOptions fitCenterTransform() {
      if (fitCenterOptions == null) {
         fitCenterOptions = (new GlideOptions()).fitCenter().autoClone();
      }

      return fitCenterOptions;
   }

   public static GlideOptions formatOf(DecodeFormat format) {
      return (new GlideOptions()).format(format);
   }

   public static GlideOptions frameOf(long frameTimeMicros) {
      // The time is in microseconds and picks which video frame is decoded, for example 2000000
      // for the frame at two seconds.
      return (new GlideOptions()).frame(frameTimeMicros);
   }

   public static GlideOptions noAnimation() {
      if (noAnimationOptions == null) {
         noAnimationOptions = (new GlideOptions()).dontAnimate().autoClone();
      }

      return noAnimationOptions;
   }

   public static GlideOptions noTransformation() {
      if (noTransformationOptions == null) {
         noTransformationOptions = (new GlideOptions()).dontTransform().autoClone();
      }

      return noTransformationOptions;
   }

   public static <T> GlideOptions option(Option<T> option, T value) {
      return (new GlideOptions()).set(option, value);
   }

   public static GlideOptions overrideOf(int size) {
      // The single value is used for both width and height, so 200 requests a 200 by 200 image.
      return (new GlideOptions()).override(size);
   }

   public static GlideOptions overrideOf(int width, int height) {
      return (new GlideOptions()).override(width, height);
   }

   public static GlideOptions placeholderOf(int resourceId) {
      return (new GlideOptions()).placeholder(resourceId);
   }

   public static GlideOptions placeholderOf(Drawable drawable) {
      return (new GlideOptions()).placeholder(drawable);
   }

   public static GlideOptions priorityOf(Priority priority) {
      return (new GlideOptions()).priority(priority);
   }

   public static GlideOptions signatureOf(Key signature) {
      return (new GlideOptions()).signature(signature);
   }

   public static GlideOptions sizeMultiplierOf(float multiplier) {
      // Glide accepts multipliers from 0 to 1 and throws IllegalArgumentException for others; 0.5
      // loads at half the target's size.
      return (new GlideOptions()).sizeMultiplier(multiplier);
   }

   public static GlideOptions skipMemoryCacheOf(boolean skip) {
      return (new GlideOptions()).skipMemoryCache(skip);
   }

   public static GlideOptions timeoutOf(int timeoutMs) {
      // Timeout in milliseconds for loads that honour it, such as network fetches.
      return (new GlideOptions()).timeout(timeoutMs);
   }

   @Override
   public GlideOptions apply(BaseRequestOptions<?> options) {
      return (GlideOptions)super.apply(options);
   }

   @Override
   public GlideOptions autoClone() {
      return (GlideOptions)super.autoClone();
   }

   @Override
   public GlideOptions centerCrop() {
      return (GlideOptions)super.centerCrop();
   }

   @Override
   public GlideOptions centerInside() {
      return (GlideOptions)super.centerInside();
   }

   @Override
   public GlideOptions circleCrop() {
      return (GlideOptions)super.circleCrop();
   }

   @Override
   public GlideOptions clone() {
      return (GlideOptions)super.clone();
   }

   @Override
   public GlideOptions decode(Class<?> resourceClass) {
      return (GlideOptions)super.decode(resourceClass);
   }

   @Override
   public GlideOptions disallowHardwareConfig() {
      return (GlideOptions)super.disallowHardwareConfig();
   }

   @Override
   public GlideOptions diskCacheStrategy(DiskCacheStrategy strategy) {
      return (GlideOptions)super.diskCacheStrategy(strategy);
   }

   @Override
   public GlideOptions dontAnimate() {
      return (GlideOptions)super.dontAnimate();
   }

   @Override
   public GlideOptions dontTransform() {
      return (GlideOptions)super.dontTransform();
   }

   @Override
   public GlideOptions downsample(DownsampleStrategy strategy) {
      return (GlideOptions)super.downsample(strategy);
   }

   @Override
   public GlideOptions encodeFormat(Bitmap.CompressFormat format) {
      return (GlideOptions)super.encodeFormat(format);
   }

   @Override
   public GlideOptions encodeQuality(int quality) {
      return (GlideOptions)super.encodeQuality(quality);
   }

   @Override
   public GlideOptions error(int resourceId) {
      return (GlideOptions)super.error(resourceId);
   }

   @Override
   public GlideOptions error(Drawable drawable) {
      return (GlideOptions)super.error(drawable);
   }

   @Override
   public GlideOptions fallback(int resourceId) {
      return (GlideOptions)super.fallback(resourceId);
   }

   @Override
   public GlideOptions fallback(Drawable drawable) {
      return (GlideOptions)super.fallback(drawable);
   }

   @Override
   public GlideOptions fitCenter() {
      return (GlideOptions)super.fitCenter();
   }

   @Override
   public GlideOptions format(DecodeFormat format) {
      return (GlideOptions)super.format(format);
   }

   @Override
   public GlideOptions frame(long frameTimeMicros) {
      return (GlideOptions)super.frame(frameTimeMicros);
   }

   @Override
   public GlideOptions lock() {
      return (GlideOptions)super.lock();
   }

   @Override
   public GlideOptions onlyRetrieveFromCache(boolean flag) {
      return (GlideOptions)super.onlyRetrieveFromCache(flag);
   }

   @Override
   public GlideOptions optionalCenterCrop() {
      return (GlideOptions)super.optionalCenterCrop();
   }

   @Override
   public GlideOptions optionalCenterInside() {
      return (GlideOptions)super.optionalCenterInside();
   }

   @Override
   public GlideOptions optionalCircleCrop() {
      return (GlideOptions)super.optionalCircleCrop();
   }

   @Override
   public GlideOptions optionalFitCenter() {
      return (GlideOptions)super.optionalFitCenter();
   }

   @Override
   public GlideOptions optionalTransform(Transformation<Bitmap> transformation) {
      return (GlideOptions)super.optionalTransform(transformation);
   }

   @Override
   public <Y> GlideOptions optionalTransform(Class<Y> resourceClass, Transformation<Y> transformation) {
      return (GlideOptions)super.optionalTransform(resourceClass, transformation);
   }

   @Override
   public GlideOptions override(int size) {
      return (GlideOptions)super.override(size);
   }

   @Override
   public GlideOptions override(int width, int height) {
      return (GlideOptions)super.override(width, height);
   }

   @Override
   public GlideOptions placeholder(int resourceId) {
      return (GlideOptions)super.placeholder(resourceId);
   }

   @Override
   public GlideOptions placeholder(Drawable drawable) {
      return (GlideOptions)super.placeholder(drawable);
   }

   @Override
   public GlideOptions priority(Priority priority) {
      return (GlideOptions)super.priority(priority);
   }

   @Override
   public <Y> GlideOptions set(Option<Y> option, Y value) {
      return (GlideOptions)super.set(option, value);
   }

   @Override
   public GlideOptions signature(Key signature) {
      return (GlideOptions)super.signature(signature);
   }

   @Override
   public GlideOptions sizeMultiplier(float multiplier) {
      return (GlideOptions)super.sizeMultiplier(multiplier);
   }

   @Override
   public GlideOptions skipMemoryCache(boolean skip) {
      return (GlideOptions)super.skipMemoryCache(skip);
   }

   @Override
   public GlideOptions theme(Resources.Theme theme) {
      return (GlideOptions)super.theme(theme);
   }

   @Override
   public GlideOptions timeout(int timeoutMs) {
      return (GlideOptions)super.timeout(timeoutMs);
   }

   @Override
   public GlideOptions transform(Transformation<Bitmap> transformation) {
      return (GlideOptions)super.transform(transformation);
   }

   @Override
   public <Y> GlideOptions transform(Class<Y> resourceClass, Transformation<Y> transformation) {
      return (GlideOptions)super.transform(resourceClass, transformation);
   }

   /**
    * SafeVarargs is allowed only on final, static or private methods, which is why this override
    * is final.
    */
   @Override
   @SafeVarargs
   public final GlideOptions transform(Transformation<Bitmap>... transformations) {
      return (GlideOptions)super.transform(transformations);
   }

   @Override
   @Deprecated
   @SafeVarargs
   public final GlideOptions transforms(Transformation<Bitmap>... transformations) {
      // Deprecated form that forwards to the same varargs transformation handling as transform and
      // is kept final for the same SafeVarargs rule.
      return (GlideOptions)super.transforms(transformations);
   }

   @Override
   public GlideOptions useAnimationPool(boolean flag) {
      // Decides whether the load runs on Glide's animation executor pool.
      return (GlideOptions)super.useAnimationPool(flag);
   }

   @Override
   public GlideOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
      // Decides whether source loading may use an unbounded pool of threads instead of the usual
      // limited one.
      return (GlideOptions)super.useUnlimitedSourceGeneratorsPool(flag);
   }
}
