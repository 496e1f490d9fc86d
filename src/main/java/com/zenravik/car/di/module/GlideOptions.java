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
  /**
   * Public overrides forward to apply* helpers, and those helpers call super. Calling the override
   * there again would recurse without end.
   */
  @CheckResult
  @Override
  @NonNull
  public RequestOptions signature(@NonNull Key key) {
    return applySignature(key);
  }

  @CheckResult
  @Override
  @NonNull
  public RequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
    return applyDiskCacheStrategy(strategy);
  }

  @CheckResult
  @Override
  @NonNull
  public RequestOptions decode(@NonNull Class resource) {
    return applyResourceClass(resource);
  }

  /**
   * c() and clone() both return a GlideOptions copy through copyGlideOptions.
   */
  @CheckResult
  @Override
  public RequestOptions c() {
    return copyGlideOptions();
  }

  @CheckResult
  @Override
  public Object clone() throws CloneNotSupportedException {
    return copyGlideOptions();
  }

  @CheckResult
  @Override
  @NonNull
  public RequestOptions d() {
    return applyCenterCrop();
  }

  @CheckResult
  @Override
  @NonNull
  public RequestOptions e() {
    return applyFitCenter();
  }

  @CheckResult
  @Override
  @NonNull
  public RequestOptions f() {
    return applyCenterInside();
  }

  @CheckResult
  @Override
  @NonNull
  public RequestOptions g() {
    return applyCircleCrop();
  }

  @CheckResult
  @Override
  @NonNull
  public RequestOptions h() {
    return applyDontAnimate();
  }

  @NonNull
  @Override
  public RequestOptions i() {
    return applyLock();
  }

  @NonNull
  @Override
  public RequestOptions j() {
    return applyAutoClone();
  }

  /**
   * Every cast here assumes the base method returns this object or a GlideOptions. Any other
   * RequestOptions throws ClassCastException.
   */
  @CheckResult
  @NonNull
  @Override
  public final GlideOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
    return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
  }

  @CheckResult
  @NonNull
  @Override
  public final GlideOptions a(
      boolean useAnimationPool) {
    return (GlideOptions) super.a(useAnimationPool);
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
  public final GlideOptions a(@DrawableRes int resourceId) {
    return (GlideOptions) super.a(resourceId);
  }

  @CheckResult
  @NonNull
  @Override
  public final GlideOptions b(boolean skipMemoryCache) {
    return (GlideOptions) super.b(skipMemoryCache);
  }

  @CheckResult
  @NonNull
  @Override
  public final GlideOptions override(int width, int height) {
    return (GlideOptions) super.override(width, height);
  }

  /**
   * Calls super.signature rather than signature, because signature forwards here.
   */
  @CheckResult
  @NonNull
  public final GlideOptions applySignature(
      @NonNull Key key) {
    return (GlideOptions) super.signature(key);
  }

  @CheckResult
  public final GlideOptions copyGlideOptions() {
    return (GlideOptions) super.c();
  }

  @CheckResult
  @NonNull
  @Override
  public final <T> GlideOptions set(
          @NonNull Option<T> option, @NonNull T value) {
      return (GlideOptions) super.set(option, value);
  }

  /**
   * decode(Class) forwards here, so this method must use super.decode to avoid a loop.
   */
  @CheckResult
  @NonNull
  public final GlideOptions applyResourceClass(
          @NonNull Class<?> resourceClass) {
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
   * d(), e(), f(), g() and h() forward to these helpers, each of which calls the base method of
   * the same name.
   */
  @CheckResult
  @NonNull
  public final GlideOptions applyCenterCrop() {
    return (GlideOptions) super.d();
  }

  @CheckResult
  @NonNull
  public final GlideOptions applyFitCenter() {
    return (GlideOptions) super.e();
  }

  @CheckResult
  @NonNull
  public final GlideOptions applyCenterInside() {
    return (GlideOptions) super.f();
  }

  @CheckResult
  @NonNull
  public final GlideOptions applyCircleCrop() {
      return (GlideOptions) super.g();
  }

  @CheckResult
  @NonNull
  @Override
  public final GlideOptions a(
          @NonNull Transformation<Bitmap> transformation) {
      return (GlideOptions) super.a(transformation);
  }

  @CheckResult
  @NonNull
  public final GlideOptions applyDontAnimate() {
      return (GlideOptions) super.h();
  }

  @CheckResult
  @NonNull
  @Override
  public final GlideOptions apply(@NonNull RequestOptions options) {
    return (GlideOptions) super.apply(options);
  }

  @NonNull
  public final GlideOptions applyLock() {
    return (GlideOptions) super.i();
  }

  @NonNull
  public final GlideOptions applyAutoClone() {
    return (GlideOptions) super.j();
  }
}
