/*
 * Glide request manager whose builders are GlideRequestBuilder instances, so chains started from
 * it keep the narrowed builder type. as() is where those builders are created. asBitmap,
 * asDrawable and the load overloads call the superclass and cast its result to that type.
 * setRequestOptions makes sure the options the manager stores are GlideRequestOptions.
 */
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

public class GlideRequestManager extends com.bumptech.glide.RequestManager {

	public GlideRequestManager(@NonNull com.bumptech.glide.Glide glide,
	                           @NonNull com.bumptech.glide.manager.Lifecycle lifecycle,
	                           @NonNull com.bumptech.glide.manager.RequestManagerTreeNode treeNode,
	                           @NonNull Context context) {
		super(glide, lifecycle, treeNode, context);
	}

	@NonNull
	@CheckResult
	@Override
	public <ResourceType> GlideRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
		// Creating GlideRequestBuilder here is what the casts in the methods below rely on; they
		// assume the superclass built its builder through this override.
		return new GlideRequestBuilder<>(glide, this, resourceClass, context);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequestBuilder<Bitmap> asBitmap() {
		return (GlideRequestBuilder<Bitmap>) super.asBitmap();
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequestBuilder<Drawable> asDrawable() {
		return (GlideRequestBuilder<Drawable>) super.asDrawable();
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequestBuilder<Drawable> load(@Nullable Uri model) {
		return (GlideRequestBuilder<Drawable>) super.load(model);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequestBuilder<Drawable> load(@Nullable @DrawableRes @RawRes Integer model) {
		return (GlideRequestBuilder<Drawable>) super.load(model);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequestBuilder<Drawable> load(@Nullable Object model) {
		return (GlideRequestBuilder<Drawable>) super.load(model);
	}

	@NonNull
	@CheckResult
	@Override
	public GlideRequestBuilder<Drawable> load(@Nullable String string) {
		return (GlideRequestBuilder<Drawable>) super.load(string);
	}

	@Override
	protected void setRequestOptions(@NonNull com.bumptech.glide.request.RequestOptions toRun) {
		// Options that are already GlideRequestOptions are kept as they are; any other
		// RequestOptions are copied into a fresh GlideRequestOptions via apply, and toRun itself
		// is only read.
		com.bumptech.glide.request.RequestOptions options = toRun instanceof GlideRequestOptions ? toRun : new GlideRequestOptions().apply(toRun);
		super.setRequestOptions(options);
	}

}
