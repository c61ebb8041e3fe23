package com.lantavo.intlapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Overrides each chained option of the base builder only to narrow its return type, so calls keep
 * returning this subclass and stay chainable with no casts at call sites.
 */
public class GlideRequestBuilder<TranscodeType> extends com.bumptech.glide.h<TranscodeType> implements Cloneable {

	GlideRequestBuilder(@NonNull com.bumptech.glide.c_2 glide,
	                            @NonNull com.bumptech.glide.i requestManager,
	                            @NonNull Class<TranscodeType> transcodeClass,
	                            @NonNull Context context) {
		super(glide, requestManager, transcodeClass, context);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> p0(@Nullable com.bumptech.glide.request.f<TranscodeType> requestListener) {
		// Each cast holds only because the base builder returns itself or a copy of the same
		// runtime class; a base method that built a plain base instance would make these casts
		// fail.
		return (GlideRequestBuilder<TranscodeType>) super.p0(requestListener);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> b(@NonNull com.bumptech.glide.request.a<?> options) {
		return (GlideRequestBuilder<TranscodeType>) super.b(options);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> f() {
		// Same narrowing pattern as above; the behaviour is entirely in the superclass.
		return (GlideRequestBuilder<TranscodeType>) super.f();
	}

	@CheckResult
	@Override
	public GlideRequestBuilder<TranscodeType> clone() {
		// The clone keeps this subclass type, so a copied request can keep chaining with the
		// narrowed methods.
		return (GlideRequestBuilder<TranscodeType>) super.clone();
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> j(@NonNull Class<?> resourceClass) {
		return (GlideRequestBuilder<TranscodeType>) super.j(resourceClass);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> k(@NonNull com.bumptech.glide.load.engine.h diskCacheStrategy) {
		return (GlideRequestBuilder<TranscodeType>) super.k(diskCacheStrategy);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> l() {
		return (GlideRequestBuilder<TranscodeType>) super.l();
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> m() {
		return (GlideRequestBuilder<TranscodeType>) super.m();
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> n(@NonNull DownsampleStrategy strategy) {
		return (GlideRequestBuilder<TranscodeType>) super.n(strategy);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> o(@DrawableRes int resourceId) {
		return (GlideRequestBuilder<TranscodeType>) super.o(resourceId);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> C0(@Nullable com.bumptech.glide.request.f<TranscodeType> requestListener) {
		// Unlike the other listener setter, this one keeps the single-listener path; which of the
		// two replaces and which adds is decided by the superclass.
		return (GlideRequestBuilder<TranscodeType>) super.C0(requestListener);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> D0(@Nullable Uri resourceUri) {
		return (GlideRequestBuilder<TranscodeType>) super.D0(resourceUri);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> E0(@DrawableRes @Nullable @RawRes Integer resourceId) {
		// The id may be null, and may be a drawable or a raw resource id.
		return (GlideRequestBuilder<TranscodeType>) super.E0(resourceId);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> F0(@Nullable Object model) {
		// The model is an untyped Object; which loader handles it is decided by the registered
		// model loaders at load time.
		return (GlideRequestBuilder<TranscodeType>) super.F0(model);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> G0(@Nullable String string) {
		return (GlideRequestBuilder<TranscodeType>) super.G0(string);
	}

	/**
	 * This one lacks CheckResult, unlike its neighbours, so ignoring the returned value is not
	 * flagged.
	 */
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> T() {
		return (GlideRequestBuilder<TranscodeType>) super.T();
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> U() {
		return (GlideRequestBuilder<TranscodeType>) super.U();
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> V() {
		return (GlideRequestBuilder<TranscodeType>) super.V();
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> W() {
		return (GlideRequestBuilder<TranscodeType>) super.W();
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> Z(int width, int height) {
		// Width and height are passed through unchecked; valid ranges are enforced by the
		// superclass.
		return (GlideRequestBuilder<TranscodeType>) super.Z(width, height);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> a0(@DrawableRes int resourceId) {
		return (GlideRequestBuilder<TranscodeType>) super.a0(resourceId);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> b0(@NonNull Priority priority) {
		return (GlideRequestBuilder<TranscodeType>) super.b0(priority);
	}

	@CheckResult
	@NonNull
	@Override
	public <Y> GlideRequestBuilder<TranscodeType> g0(@NonNull com.bumptech.glide.load.d_2<Y> option, @NonNull Y value) {
		// The generic Y ties the value type to the option key, so a mismatched value fails at
		// compile time.
		return (GlideRequestBuilder<TranscodeType>) super.g0(option, value);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> h0(@NonNull com.bumptech.glide.load.c_2 key) {
		return (GlideRequestBuilder<TranscodeType>) super.h0(key);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> i0(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
		// The multiplier is declared in the range 0 to 1; for example 0.5 asks for half the target
		// size in each dimension.
		return (GlideRequestBuilder<TranscodeType>) super.i0(sizeMultiplier);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> j0(boolean isAllowedToUseCachedResource) {
		return (GlideRequestBuilder<TranscodeType>) super.j0(isAllowedToUseCachedResource);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> L0(float sizeMultiplier) {
		// Takes the same kind of multiplier but without the range annotation, so out-of-range
		// values are not flagged by lint.
		return (GlideRequestBuilder<TranscodeType>) super.L0(sizeMultiplier);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> k0(@NonNull com.bumptech.glide.load.h<Bitmap> transformation) {
		return (GlideRequestBuilder<TranscodeType>) super.k0(transformation);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> M0(@NonNull com.bumptech.glide.j<?, ? super TranscodeType> transitionOptions) {
		return (GlideRequestBuilder<TranscodeType>) super.M0(transitionOptions);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> o0(boolean isTransitionEnabled) {
		return (GlideRequestBuilder<TranscodeType>) super.o0(isTransitionEnabled);
	}
}
