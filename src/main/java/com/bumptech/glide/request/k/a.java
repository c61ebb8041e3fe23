/*
 * Picks the transition for a loaded drawable. Results from the memory cache get the transition
 * returned by c_2.b(). All others share one b_2 cross fade, built lazily on first use. The nested
 * a_2 builder supplies the duration (300 by default) and the cross-fade flag (false by default).
 */
package com.bumptech.glide.request.k;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;

public class a implements e_2<Drawable> {
  private final int a;
  private final boolean b;

  private b_2 c;

  protected a(int duration, boolean crossFadeEnabled) {
    this.a = duration;
    this.b = crossFadeEnabled;
  }

  private d_2<Drawable> b() {
    if (c == null) {
      c = new b_2(a, b);
    }
    return c;
  }

  @Override
  public d_2<Drawable> a(DataSource dataSource, boolean isFirstResource) {
    // isFirstResource plays no part in this choice.
    return dataSource == DataSource.MEMORY_CACHE ? c_2.b() : b();
  }

  public static class a_2 {
    private final int a;
    private boolean b;

    public a_2() {
      this(300);
    }

    public a_2(int durationMillis) {
      this.a = durationMillis;
    }

    public a_2 b(boolean isCrossFadeEnabled) {
      this.b = isCrossFadeEnabled;
      return this;
    }

    public a a() {
      return new a(a, b);
    }
  }
}
