package com.quadaren.xiche.wxapi.di.module;

import android.content.Context;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * A {@link com.bumptech.glide.request.RequestBuilder} whose chained calls return
 * {@link GlideRequest}.
 *
 * @param <TranscodeType> The type of resource the request is transcoded to.
 */
public class GlideRequest<TranscodeType>
    extends RequestBuilder<TranscodeType> implements Cloneable {
  /**
   * The constructor is package-private, so only classes in this package, such as GlideRequests,
   * create instances.
   */
  @SuppressWarnings("unchecked")
  GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
      @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> apply(@NonNull RequestOptions options) {
    return (GlideRequest) super.apply(options);
  }

  /**
   * load(Object) forwards to loadModel, which casts the result of super.load. model may be null.
   */
  @NonNull
  @Override
  @CheckResult
  public RequestBuilder<TranscodeType> load(@Nullable Object model) {
    return loadModel(model);
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> loadModel(@Nullable Object model) {
          return (GlideRequest) super.load(model);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> load(@Nullable String string) {
    return (GlideRequest) super.load(string);
  }

  /** Replaces the disk cache strategy, converting plain options to {@link GlideOptions} first. */
  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> applyDiskCacheStrategy(
          @NonNull DiskCacheStrategy strategy) {
    // Options that are already GlideOptions are reused. Otherwise requestOptions is wrapped in a new
    // GlideOptions first, so withDiskCacheStrategy is available on it.
    if (this.getMutableOptions() instanceof GlideOptions) {
      this.requestOptions = ((GlideOptions) this.getMutableOptions()).withDiskCacheStrategy(strategy);
    } else {
      this.requestOptions = new GlideOptions().apply(this.requestOptions).withDiskCacheStrategy(strategy);
    }
    // The method returns this, so it changes the request in place instead of building a copy.
    return this;
  }

    @CheckResult
    @Override
    public GlideRequest<TranscodeType> a() {
        return (GlideRequest<TranscodeType>) super.a();
    }

    /**
     * clone returns a() rather than Object.clone, so no CloneNotSupportedException is raised here.
     */
    @CheckResult
    @Override
    public Object clone() throws CloneNotSupportedException {
        return a();
    }
}
