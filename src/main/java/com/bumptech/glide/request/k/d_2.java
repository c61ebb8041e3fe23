/*
 * Declares a transition that takes the result and an adapter offering d(Drawable) and a nullable
 * f().
 */
package com.bumptech.glide.request.k;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

public interface d_2<R> {

  boolean a(R current, a viewAdapter);

  interface a {
    void d(Drawable drawable);
    @Nullable Drawable f();
  }
}
