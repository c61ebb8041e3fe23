package com.lantavo.intlapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

/**
 * Request manager that hands out GlideRequestBuilder instead of the base builder, so every request
 * chain from here has the narrowed return types.
 */
public class GlideRequestManager extends com.bumptech.glide.i {

	public GlideRequestManager(@NonNull com.bumptech.glide.c_2 glide,
	                           @NonNull com.bumptech.glide.l.l lifecycle,
	                           @NonNull com.bumptech.glide.l.q treeNode,
	                           @NonNull Context context) {
		super(glide, lifecycle, treeNode, context);
	}

	@NonNull
	@CheckResult
	@Override
	public <ResourceType> GlideRequestBuilder<ResourceType> d(@NonNull Class<ResourceType> resourceClass) {
		// This is the single factory all typed requests go through; the casts in the other methods
		// here rely on it always returning a GlideRequestBuilder.
		return new GlideRequestBuilder<>(d, this, resourceClass, e);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequestBuilder<Bitmap> f() {
		// Safe to cast only because the superclass creates its builders through the overridden
		// factory above.
		return (GlideRequestBuilder<Bitmap>) super.f();
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequestBuilder<Drawable> k() {
		return (GlideRequestBuilder<Drawable>) super.k();
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequestBuilder<Drawable> p(@Nullable Uri model) {
		return (GlideRequestBuilder<Drawable>) super.p(model);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequestBuilder<Drawable> q(@Nullable @DrawableRes @RawRes Integer model) {
		return (GlideRequestBuilder<Drawable>) super.q(model);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequestBuilder<Drawable> r(@Nullable Object model) {
		return (GlideRequestBuilder<Drawable>) super.r(model);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequestBuilder<Drawable> s(@Nullable String string) {
		return (GlideRequestBuilder<Drawable>) super.s(string);
	}

	@Override
	protected void x(@NonNull com.bumptech.glide.request.g toRun) {
		// Options passed in are wrapped so the stored options are always a GlideRequestOptions;
		// already-wrapped options are kept as they are rather than copied again.
		com.bumptech.glide.request.g options = toRun instanceof GlideRequestOptions ? toRun : new GlideRequestOptions().b(toRun);
		super.x(options);
	}

}
