package com.lantavo.intlapp.utils;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * RequestOptions whose chained calls return this type.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {
    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions l() {
        // This cast and those below hold because the parent returns this same object or a clone of
        // it.
        return (GlideRequestOptions) super.l();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions m() {
        return (GlideRequestOptions) super.m();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions n(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.n(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions o(@DrawableRes int resId) {
        return (GlideRequestOptions) super.o(resId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions p() {
        return (GlideRequestOptions) super.p();
    }

    @Override
    @NonNull
    public GlideRequestOptions T() {
        return (GlideRequestOptions) super.T();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions U() {
        return (GlideRequestOptions) super.U();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions V() {
        return (GlideRequestOptions) super.V();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions W() {
        return (GlideRequestOptions) super.W();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions Z(int width, int height) {
        return (GlideRequestOptions) super.Z(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions a0(@DrawableRes int resId) {
        return (GlideRequestOptions) super.a0(resId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions b0(@NonNull Priority priority) {
        return (GlideRequestOptions) super.b0(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> GlideRequestOptions g0(@NonNull Option<Y> option, @NonNull Y value) {
        return (GlideRequestOptions) super.g0(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions h0(@NonNull Key key) {
        return (GlideRequestOptions) super.h0(key);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions i0(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (GlideRequestOptions) super.i0(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions j0(boolean flag) {
        return (GlideRequestOptions) super.j0(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions k0(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.k0(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions o0(boolean flag) {
        return (GlideRequestOptions) super.o0(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions b(@NonNull BaseRequestOptions<?> other) {
        return (GlideRequestOptions) super.b(other);
    }

    @Override
    @NonNull
    public GlideRequestOptions c() {
        return (GlideRequestOptions) super.c();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions f() {
        return (GlideRequestOptions) super.f();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions g() {
        return (GlideRequestOptions) super.g();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions h() {
        return (GlideRequestOptions) super.h();
    }

    @Override
    @CheckResult
    public GlideRequestOptions clone() {
        // The clone keeps the runtime type, so the cast is valid.
        return (GlideRequestOptions) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions j(@NonNull Class<?> resourceClass) {
        return (GlideRequestOptions) super.j(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions k(@NonNull DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.k(strategy);
    }
}
