/*
 * RequestBuilder subclass that returns itself as GlideRequest so option and load calls chain with
 * the subclass type. Option setters change requestOptions through the GlideOptions apply* helpers
 * and copy plain options into a new GlideOptions when needed. The apply, load and copy methods
 * call the base methods and cast the result. The constructor is package-private and passes its
 * arguments straight to RequestBuilder.
 */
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
     * If getMutableOptions() is already GlideOptions, it is updated directly. Otherwise a new
     * GlideOptions first applies requestOptions so earlier settings carry over, and requestOptions
     * becomes a GlideOptions.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> diskCacheStrategy(
        @NonNull DiskCacheStrategy strategy) {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).applyDiskCacheStrategy(strategy);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions)
                .applyDiskCacheStrategy(strategy);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> placeholder(
        @DrawableRes int resourceId) {
        // Same pattern as diskCacheStrategy; GlideOptions.placeholder already returns
        // GlideOptions, so no apply* helper is used.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).placeholder(resourceId);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions)
                .placeholder(resourceId);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> fitCenter() {
        if (getMutableOptions() instanceof GlideOptions) {
            // Calls applyFitCenter instead of fitCenter because GlideOptions.fitCenter is declared
            // to return RequestOptions and only forwards to this helper.
            requestOptions = ((GlideOptions) getMutableOptions()).applyFitCenter();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions)
                .applyFitCenter();
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> centerCrop() {
        if (getMutableOptions() instanceof GlideOptions) {
            // Uses applyCenterCrop for the same reason as fitCenter; earlier options carry over in
            // both branches.
            requestOptions = ((GlideOptions) getMutableOptions()).applyCenterCrop();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions)
                .applyCenterCrop();
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> dontAnimate() {
        if (getMutableOptions() instanceof GlideOptions) {
            // Uses applyDontAnimate so the value stored in requestOptions is typed as
            // GlideOptions.
            requestOptions = ((GlideOptions) getMutableOptions()).applyDontAnimate();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions)
                .applyDontAnimate();
        }
        return this;
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> apply(
      @NonNull RequestOptions options) {
        // The cast holds because the base apply returns this builder.
        return (GlideRequest<TranscodeType>) super.apply(options);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> loadModel(@Nullable Object model) {
        // Calls super.load, so load(Object) below can forward here without looping back into
        // itself.
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> load(@Nullable String string) {
        // String loads also go to the base method, and the builder itself comes back cast as
        // GlideRequest.
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    @CheckResult
    @NonNull
    @Override
    public RequestBuilder load(@Nullable Object model) {
        // Declared to return RequestBuilder, but the result is the GlideRequest built by
        // loadModel.
        return loadModel(model);
    }

    /**
     * copy() calls super.clone(), not clone(), so the clone() override below can use it without
     * looping.
     */
    @CheckResult
    public GlideRequest<TranscodeType> copy() {
        return (GlideRequest<TranscodeType>)super.clone();
    }

    @CheckResult
    @Override
    public RequestBuilder clone() {
      // Declared as RequestBuilder for the override, but returns the GlideRequest made by copy.
      return copy();
    }
}
