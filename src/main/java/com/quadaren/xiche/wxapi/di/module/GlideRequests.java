package com.quadaren.xiche.wxapi.di.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * A {@link RequestManager} that creates {@link GlideRequest}s and keeps its default options
 * as {@link GlideOptions}.
 */
public class GlideRequests extends RequestManager {
  public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
      @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  /**
   * Default options are always stored as GlideOptions. Plain RequestOptions are wrapped in a new
   * GlideOptions first, so anything expecting GlideOptions gets one.
   */
  @Override
  protected void a(@NonNull RequestOptions requestOptions) {
    if (requestOptions instanceof GlideOptions) {
      super.a(requestOptions);
    } else {
      super.a(new GlideOptions().a(requestOptions));
    }
  }

  /**
   * b, d, c and a(String) only narrow the return type of super with a cast. Each one throws
   * ClassCastException if super returns a request that is not a GlideRequest.
   */
  @NonNull
  @Override
  @CheckResult
  public GlideRequest<Bitmap> b() {
    return (GlideRequest<Bitmap>) super.b();
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<Drawable> d() {
    return (GlideRequest<Drawable>) super.d();
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<GifDrawable> c() {
    return (GlideRequest<GifDrawable>) super.c();
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<Drawable> a(@Nullable String string) {
    return (GlideRequest<Drawable>) super.a(string);
  }

    /**
     * Builds a GlideRequest directly instead of calling super, so requests made from a resource
     * class are always GlideRequest instances.
     */
    @Override
    @CheckResult
    @NonNull
    public <ResourceType> GlideRequest<ResourceType> a(
            @NonNull Class<ResourceType> resourceClass) {
        return new GlideRequest<>(a_4, this, resourceClass, context);
    }

}
