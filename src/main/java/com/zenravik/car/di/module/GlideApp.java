/*
 * Static entry point that returns Glide's request manager for a context, cast to GlideRequests;
 * the private constructor prevents instances.
 */
package com.zenravik.car.di.module;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * The entry point to Glide's integration library.
 */
public final class GlideApp {

  private GlideApp() {}

  @NonNull
  public static GlideRequests with(@NonNull Context context) {
    // Throws ClassCastException if the manager Glide returns is not a GlideRequests.
    return (GlideRequests) Glide.with(context);
  }
}
