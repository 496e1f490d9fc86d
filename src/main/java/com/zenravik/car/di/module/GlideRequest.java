package com.zenravik.car.di.module;

import android.content.Context;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * A subclass of {@link com.bumptech.glide.RequestBuilder} whose option methods apply
 * {@link GlideOptions}.
 *
 * @param <TranscodeType> The type of resource that will be delivered.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType>
    implements Cloneable {

    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
        @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * If b() is already GlideOptions, it is updated directly. Otherwise a new GlideOptions first
     * applies c_4 so earlier settings carry over, and c_4 becomes a GlideOptions.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> diskCacheStrategy(
        @NonNull DiskCacheStrategy strategy) {
        if (b() instanceof GlideOptions) {
            c_4 = ((GlideOptions) b()).applyDiskCacheStrategy(strategy);
        } else {
            c_4 = new GlideOptions().apply(c_4)
                .applyDiskCacheStrategy(strategy);
        }
        return this;
    }

    /**
     * Same two branches as diskCacheStrategy. After one conversion, later option calls take the
     * first branch.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> placeholder(
        @DrawableRes int resourceId) {
        if (b() instanceof GlideOptions) {
            c_4 = ((GlideOptions) b()).a(resourceId);
        } else {
            c_4 = new GlideOptions().apply(c_4)
                .a(resourceId);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> fitCenter() {
        if (b() instanceof GlideOptions) {
            c_4 = ((GlideOptions) b()).applyFitCenter();
        } else {
            c_4 = new GlideOptions().apply(c_4)
                .applyFitCenter();
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> dontAnimate() {
        if (b() instanceof GlideOptions) {
            c_4 = ((GlideOptions) b()).applyDontAnimate();
        } else {
            c_4 = new GlideOptions().apply(c_4)
                .applyDontAnimate();
        }
        return this;
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> apply(
      @NonNull RequestOptions options) {
        return (GlideRequest<TranscodeType>) super.apply(options);
    }

    /**
     * Calls super.load so that the load(Object) override below does not loop back here.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> loadModel(@Nullable Object model) {
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> load(@Nullable String string) {
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    /**
     * Returns loadModel's GlideRequest under the base return type.
     */
    @CheckResult
    @NonNull
    @Override
    public RequestBuilder load(@Nullable Object model) {
        return loadModel(model);
    }

    /**
     * copy() calls super.a(), not a(), so the a() override below can use it without looping.
     */
    @CheckResult
    public GlideRequest<TranscodeType> copy() {
        return (GlideRequest<TranscodeType>)super.a();
    }

    @CheckResult
    @Override
    public Object clone() throws CloneNotSupportedException {
      return copy();
    }

    @CheckResult
    @Override
    public RequestBuilder a() {
      return copy();
    }
}
