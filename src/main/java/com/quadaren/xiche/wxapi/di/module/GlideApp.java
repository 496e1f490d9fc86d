/*
 * Static entry point that passes a Context to Glide.with and casts the returned manager to
 * GlideRequests. The cast throws ClassCastException if Glide returns another type.
 */
package com.quadaren.xiche.wxapi.di.module;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * Entry point for obtaining {@link GlideRequests}.
 */
public final class GlideApp {
  private GlideApp() { }

  @NonNull
  public static GlideRequests with(@NonNull Context context) {
    return (GlideRequests) Glide.with(context);
  }
}
