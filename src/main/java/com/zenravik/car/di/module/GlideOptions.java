/*
 * Subclass of Glide's RequestOptions whose setters return GlideOptions so chained calls keep the
 * subclass type. Each setter calls the base method through super and casts the result to
 * GlideOptions. Several base methods are overridden only to forward to public apply* or copy
 * helpers that make that super call, so even when declared as RequestOptions they hand back a
 * GlideOptions. GlideRequest updates its options through these apply* helpers.
 */
package com.zenravik.car.di.module;

import android.graphics.Bitmap;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/** Contains a set of options for loading images with Glide.  */
public final class GlideOptions extends RequestOptions implements Cloneable {
  @CheckResult
  @Override
  @NonNull
  public RequestOptions signature(@NonNull Key key) {
    // The declared type is RequestOptions, but the object is the GlideOptions from applySignature.
    // The helper calls super.signature, so this override is not re-entered.
    return applySignature(key);
  }

  @CheckResult
  @Override
  @NonNull
  public RequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
    // Forwards to applyDiskCacheStrategy, whose super call reaches the base method and not this
    // override.
    return applyDiskCacheStrategy(strategy);
  }

  @CheckResult
  @Override
  @NonNull
  public RequestOptions decode(@NonNull Class resource) {
    // The raw Class parameter is passed on to applyResourceClass, which calls the base decode.
    return applyResourceClass(resource);
  }

  /**
   * clone() returns a GlideOptions copy through copyGlideOptions.
   */
  @CheckResult
  @Override
  public RequestOptions clone() {
    return copyGlideOptions();
  }

  @CheckResult
  @Override
  @NonNull
  public RequestOptions centerCrop() {
    // Like fitCenter, centerInside, circleCrop and dontAnimate below, this calls its apply*
    // helper, which calls the base method, so the override never calls itself.
    return applyCenterCrop();
  }

  @CheckResult
  @Override
  @NonNull
  public RequestOptions fitCenter() {
    return applyFitCenter();
  }

  @CheckResult
  @Override
  @NonNull
  public RequestOptions centerInside() {
    return applyCenterInside();
  }

  @CheckResult
  @Override
  @NonNull
  public RequestOptions circleCrop() {
    return applyCircleCrop();
  }

  @CheckResult
  @Override
  @NonNull
  public RequestOptions dontAnimate() {
    return applyDontAnimate();
  }

  @NonNull
  @Override
  public RequestOptions lock() {
    // Forwards to applyLock; lock and autoClone call through their helpers like the setters above.
    return applyLock();
  }

  @NonNull
  @Override
  public RequestOptions autoClone() {
    return applyAutoClone();
  }

  @CheckResult
  @NonNull
  @Override
  public final GlideOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
    // Setters declared here return GlideOptions directly by casting the base result instead of
    // using a separate helper.
    return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
  }

  @CheckResult
  @NonNull
  @Override
  public final GlideOptions useAnimationPool(
      boolean useAnimationPool) {
    return (GlideOptions) super.useAnimationPool(useAnimationPool);
  }

  @CheckResult
  @NonNull
  public final GlideOptions applyDiskCacheStrategy(
      @NonNull DiskCacheStrategy strategy) {
    return (GlideOptions) super.diskCacheStrategy(strategy);
  }

  @CheckResult
  @NonNull
  @Override
  public final GlideOptions priority(@NonNull Priority priority) {
    return (GlideOptions) super.priority(priority);
  }

  @CheckResult
  @NonNull
  @Override
  public final GlideOptions placeholder(@DrawableRes int resourceId) {
    return (GlideOptions) super.placeholder(resourceId);
  }

  @CheckResult
  @NonNull
  @Override
  public final GlideOptions skipMemoryCache(boolean skipMemoryCache) {
    return (GlideOptions) super.skipMemoryCache(skipMemoryCache);
  }

  @CheckResult
  @NonNull
  @Override
  public final GlideOptions override(int width, int height) {
    // Passes width and height straight to the base override and casts the returned object back to
    // GlideOptions.
    return (GlideOptions) super.override(width, height);
  }

  @CheckResult
  @NonNull
  public final GlideOptions applySignature(
      @NonNull Key key) {
    return (GlideOptions) super.signature(key);
  }

  @CheckResult
  public final GlideOptions copyGlideOptions() {
    // super.clone keeps the runtime class, so the cast to GlideOptions holds for the copy.
    return (GlideOptions) super.clone();
  }

  @CheckResult
  @NonNull
  @Override
  public final <T> GlideOptions set(
          @NonNull Option<T> option, @NonNull T value) {
      // Generic over the option's value type, so the value must match the Option it is stored
      // under.
      return (GlideOptions) super.set(option, value);
  }

  @CheckResult
  @NonNull
  public final GlideOptions applyResourceClass(
          @NonNull Class<?> resourceClass) {
      // Used by decode(Class) so the base decode is reached without re-entering the override.
      return (GlideOptions) super.decode(resourceClass);
  }

  @CheckResult
  @NonNull
  @Override
  public final GlideOptions downsample(
      @NonNull DownsampleStrategy strategy) {
    return (GlideOptions) super.downsample(strategy);
  }

  /**
   * centerCrop(), fitCenter(), centerInside(), circleCrop() and dontAnimate() forward to these
   * helpers, each of which calls the base method of the same name.
   */
  @CheckResult
  @NonNull
  public final GlideOptions applyCenterCrop() {
    return (GlideOptions) super.centerCrop();
  }

  @CheckResult
  @NonNull
  public final GlideOptions applyFitCenter() {
    return (GlideOptions) super.fitCenter();
  }

  @CheckResult
  @NonNull
  public final GlideOptions applyCenterInside() {
    return (GlideOptions) super.centerInside();
  }

  @CheckResult
  @NonNull
  public final GlideOptions applyCircleCrop() {
      return (GlideOptions) super.circleCrop();
  }

  @CheckResult
  @NonNull
  @Override
  public final GlideOptions transform(
          @NonNull Transformation<Bitmap> transformation) {
      return (GlideOptions) super.transform(transformation);
  }

  @CheckResult
  @NonNull
  public final GlideOptions applyDontAnimate() {
      return (GlideOptions) super.dontAnimate();
  }

  @CheckResult
  @NonNull
  @Override
  public final GlideOptions apply(@NonNull RequestOptions options) {
    // GlideRequest calls this on a fresh GlideOptions to copy the settings of a plain
    // RequestOptions before changing it.
    return (GlideOptions) super.apply(options);
  }

  @NonNull
  public final GlideOptions applyLock() {
    // Used by lock(); callers that need GlideOptions methods call this directly, because lock() is
    // declared to return RequestOptions.
    return (GlideOptions) super.lock();
  }

  @NonNull
  public final GlideOptions applyAutoClone() {
    return (GlideOptions) super.autoClone();
  }
}
