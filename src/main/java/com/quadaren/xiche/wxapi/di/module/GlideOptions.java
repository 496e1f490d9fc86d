/*
 * Subclasses Glide's RequestOptions so chained option calls keep the GlideOptions type and its
 * extra with… methods. Each override either declares a GlideOptions return and casts the result of
 * the same super method, or keeps the RequestOptions return and forwards to a final with… method
 * that makes that super call and cast. GlideRequest.applyDiskCacheStrategy and
 * GlideRequests.setRequestOptions first turn plain options into GlideOptions with new
 * GlideOptions().apply(...), and then rely on these casts. The class adds no fields; all option
 * state lives in RequestOptions.
 */
package com.quadaren.xiche.wxapi.di.module;

import android.graphics.Bitmap;
import android.support.annotation.CheckResult;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * The {@link com.bumptech.glide.request.RequestOptions} subclass whose chained calls return
 * {@link GlideOptions}.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
  /**
   * signature, diskCacheStrategy and decode each forward to a typed with method, which calls the
   * same method of super and casts. Both entry points therefore give the same result.
   */
  @Override
  @CheckResult
  @NonNull
  public RequestOptions signature(@NonNull Key key) {
    return withKey(key);
  }

  @Override
  @CheckResult
  @NonNull
  public RequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
    return withDiskCacheStrategy(strategy);
  }

  @Override
  @CheckResult
  @NonNull
  public RequestOptions decode(@NonNull Class<?> resourceClass) {
    return withResourceClass(resourceClass);
  }

  /**
   * c() and clone() both return copyOptions(), so they give the same result; c() declares no
   * checked exception.
   */
  @Override
  @CheckResult
  public RequestOptions c() {
    return copyOptions();
  }

  /**
   * Routes Java cloning through copyOptions and super.c() instead of Object's field copy. The
   * declared CloneNotSupportedException cannot come from this body, because copyOptions declares
   * none.
   */
  @Override
  @CheckResult
  public Object clone() throws CloneNotSupportedException {
    return copyOptions();
  }

  /**
   * d, e and f forward to withDontAnimate, withDontTransform and withLockedOptions, and each of
   * those calls the same letter on super.
   */
  @Override
  @CheckResult
  @NonNull
  public RequestOptions d() {
    return withDontAnimate();
  }

  @Override
  @CheckResult
  @NonNull
  public RequestOptions e() {
    return withDontTransform();
  }

  @Override
  @CheckResult
  @NonNull
  public RequestOptions f() {
    return withLockedOptions();
  }

  @Override
  @NonNull
  public RequestOptions g() {
    return withLock();
  }

  @Override
  @NonNull
  public RequestOptions h() {
    return withLockAll();
  }

  /**
   * Calls super.diskCacheStrategy rather than the override; calling the override would loop back
   * here without end. The cast throws ClassCastException if super returns a RequestOptions that is
   * not a GlideOptions. The other with… methods and copyOptions follow the same pattern.
   */
  @CheckResult
  @NonNull
  public final GlideOptions withDiskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
    return (GlideOptions) super.diskCacheStrategy(strategy);
  }

  @CheckResult
  @NonNull
  public final GlideOptions withKey(@NonNull Key key) {
    return (GlideOptions) super.signature(key);
  }

  @CheckResult
  @NonNull
  public final GlideOptions withResourceClass(@NonNull Class<?> resourceClass) {
    return (GlideOptions) super.decode(resourceClass);
  }

  @CheckResult
  public final GlideOptions copyOptions() {
    return (GlideOptions) super.c();
  }

  @CheckResult
  @NonNull
  public final GlideOptions withDontAnimate() {
    return (GlideOptions) super.d();
  }

  @CheckResult
  @NonNull
  public final GlideOptions withDontTransform() {
    return (GlideOptions) super.e();
  }

  @CheckResult
  @NonNull
  public final GlideOptions withLockedOptions() {
    return (GlideOptions) super.f();
  }

  @NonNull
  public final GlideOptions withLock() {
    return (GlideOptions) super.g();
  }

  @NonNull
  public final GlideOptions withLockAll() {
    return (GlideOptions) super.h();
  }

  /**
   * The annotated 0..1 range lets lint flag a constant outside it, such as 1.5f; the value itself
   * reaches super unchanged.
   */
  @Override
  @CheckResult
  @NonNull
  public final GlideOptions sizeMultiplier(@FloatRange(from = 0f, to = 1f) float sizeMultiplier) {
    return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
  }

  /**
   * a(boolean) and b(boolean) pass the flag to super as given. a(Transformation), further down,
   * shares the letter and is chosen by argument type.
   */
  @Override
  @CheckResult
  @NonNull
  public final GlideOptions a(boolean skipMemoryCache) {
    return (GlideOptions) super.a(skipMemoryCache);
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions priority(@NonNull Priority priority) {
    return (GlideOptions) super.priority(priority);
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions b(boolean skipMemoryCache) {
    return (GlideOptions) super.b(skipMemoryCache);
  }

  /**
   * The arguments go in width-then-height order, so swapping them changes the override size.
   */
  @Override
  @CheckResult
  @NonNull
  public final GlideOptions override(int width, int height) {
    return (GlideOptions) super.override(width, height);
  }

  /**
   * The type parameter T binds value to option at compile time, so an Option<Integer> cannot be
   * paired with a String value.
   */
  @Override
  @CheckResult
  @NonNull
  public final <T> GlideOptions set(@NonNull Option<T> option, @NonNull T value) {
    return (GlideOptions) super.set(option, value);
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions downsample(@NonNull DownsampleStrategy downsampleStrategy) {
    return (GlideOptions) super.downsample(downsampleStrategy);
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions a(@NonNull Transformation<Bitmap> transformation) {
    return (GlideOptions) super.a(transformation);
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions apply(@NonNull RequestOptions other) {
    return (GlideOptions) super.apply(other);
  }
}
