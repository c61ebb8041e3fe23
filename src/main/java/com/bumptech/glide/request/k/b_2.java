/*
 * Builds a TransitionDrawable from the drawable returned by adapter.f() and the new one, starts it
 * with the stored duration, and passes it to adapter.d.
 */
package com.bumptech.glide.request.k;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

/**
 * Cross fades from the drawable currently shown to the new one.
 */
public class b_2 implements d_2<Drawable> {
  private final int a;
  private final boolean b;

  public b_2(int duration, boolean crossFadeEnabled) {
    this.a = duration;
    this.b = crossFadeEnabled;
  }

  @Override
  public boolean a(Drawable current, d_2.a adapter) {
    Drawable previous = adapter.f();
    // If nothing is shown yet, a transparent layer takes its place, so the new drawable still
    // fades in from empty.
    if (previous == null) {
      previous = new ColorDrawable(Color.TRANSPARENT);
    }
    TransitionDrawable transitionDrawable =
        new TransitionDrawable(new Drawable[] { previous, current });
    transitionDrawable.setCrossFadeEnabled(b);
    transitionDrawable.startTransition(a);
    adapter.d(transitionDrawable);
    return true;
  }
}
