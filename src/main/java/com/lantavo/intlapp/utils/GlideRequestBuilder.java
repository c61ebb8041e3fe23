/*
 * Narrows Glide's request builder so each chained option call returns GlideRequestBuilder instead
 * of the base type. A chain such as load(...).centerCrop().placeholder(...) therefore keeps this
 * type to its end. Each override only forwards its arguments to the superclass and casts the
 * result, and adds no state of its own. The casts hold as long as the superclass returns this
 * builder, or a copy with the same runtime class, which Object.clone preserves.
 * GlideRequestManager.as creates instances through the package-private constructor.
 */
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

public class GlideRequestBuilder<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> implements Cloneable {

	/**
	 * Package-private, so builders are made from inside this package, as GlideRequestManager.as
	 * does; transcodeClass fixes the result type, e.g. a builder made with Bitmap.class yields
	 * Bitmap results.
	 */
	GlideRequestBuilder(@NonNull com.bumptech.glide.Glide glide,
	                            @NonNull com.bumptech.glide.RequestManager requestManager,
	                            @NonNull Class<TranscodeType> transcodeClass,
	                            @NonNull Context context) {
		super(glide, requestManager, transcodeClass, context);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> addListener(@Nullable com.bumptech.glide.request.RequestListener<TranscodeType> requestListener) {
		// Adds requestListener alongside listeners already set, whereas listener(...) below
		// replaces them.
		return (GlideRequestBuilder<TranscodeType>) super.addListener(requestListener);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> apply(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> options) {
		// Merges the given options into this builder's own; the wildcard accepts any options
		// subclass, GlideRequestOptions included.
		return (GlideRequestBuilder<TranscodeType>) super.apply(options);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> centerCrop() {
		return (GlideRequestBuilder<TranscodeType>) super.centerCrop();
	}

	@CheckResult
	@Override
	public GlideRequestBuilder<TranscodeType> clone() {
		// Returns a copy so one configured builder can seed several requests; Object.clone keeps
		// the runtime class, so the cast succeeds.
		return (GlideRequestBuilder<TranscodeType>) super.clone();
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> decode(@NonNull Class<?> resourceClass) {
		return (GlideRequestBuilder<TranscodeType>) super.decode(resourceClass);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
		return (GlideRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> dontAnimate() {
		return (GlideRequestBuilder<TranscodeType>) super.dontAnimate();
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> dontTransform() {
		return (GlideRequestBuilder<TranscodeType>) super.dontTransform();
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
		return (GlideRequestBuilder<TranscodeType>) super.downsample(strategy);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> error(@DrawableRes int resourceId) {
		return (GlideRequestBuilder<TranscodeType>) super.error(resourceId);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> listener(@Nullable com.bumptech.glide.request.RequestListener<TranscodeType> requestListener) {
		// Replaces any listeners set earlier, including ones added through addListener.
		return (GlideRequestBuilder<TranscodeType>) super.listener(requestListener);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> load(@Nullable Uri resourceUri) {
		return (GlideRequestBuilder<TranscodeType>) super.load(resourceUri);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
		return (GlideRequestBuilder<TranscodeType>) super.load(resourceId);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> load(@Nullable Object model) {
		// Java picks the overload by the argument's static type: a String goes to load(String), an
		// Integer to the resource overload, a Uri to load(Uri), and anything else, such as a File,
		// lands here.
		return (GlideRequestBuilder<TranscodeType>) super.load(model);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> load(@Nullable String string) {
		return (GlideRequestBuilder<TranscodeType>) super.load(string);
	}

	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> lock() {
		// Lacks @CheckResult, so lint does not warn when its return value is ignored; it acts on
		// this builder itself rather than producing a new one.
		return (GlideRequestBuilder<TranscodeType>) super.lock();
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> optionalCenterCrop() {
		return (GlideRequestBuilder<TranscodeType>) super.optionalCenterCrop();
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> optionalCenterInside() {
		return (GlideRequestBuilder<TranscodeType>) super.optionalCenterInside();
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> optionalCircleCrop() {
		return (GlideRequestBuilder<TranscodeType>) super.optionalCircleCrop();
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> override(int width, int height) {
		// Asks for an exact target size in pixels instead of the size measured from the target
		// view.
		return (GlideRequestBuilder<TranscodeType>) super.override(width, height);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> placeholder(@DrawableRes int resourceId) {
		return (GlideRequestBuilder<TranscodeType>) super.placeholder(resourceId);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> priority(@NonNull Priority priority) {
		return (GlideRequestBuilder<TranscodeType>) super.priority(priority);
	}

	@CheckResult
	@NonNull
	@Override
	public <Y> GlideRequestBuilder<TranscodeType> set(@NonNull com.bumptech.glide.load.Option<Y> option, @NonNull Y value) {
		// Y ties the value type to the option, so a mismatched value fails at compile time rather
		// than at load time.
		return (GlideRequestBuilder<TranscodeType>) super.set(option, value);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> signature(@NonNull com.bumptech.glide.load.Key key) {
		return (GlideRequestBuilder<TranscodeType>) super.signature(key);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
		// Scales the loaded size by a fraction from 0 to 1, per the annotation; e.g. 0.5 on a
		// 200x200 target loads about 100x100.
		return (GlideRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean isAllowedToUseCachedResource) {
		return (GlideRequestBuilder<TranscodeType>) super.skipMemoryCache(isAllowedToUseCachedResource);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> thumbnail(float sizeMultiplier) {
		// Starts a second, smaller load of the same model, scaled by sizeMultiplier, which is
		// shown until the full request finishes.
		return (GlideRequestBuilder<TranscodeType>) super.thumbnail(sizeMultiplier);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> transform(@NonNull com.bumptech.glide.load.Transformation<Bitmap> transformation) {
		// Only Bitmap transformations are accepted here, matching bitmap-level crops such as
		// centerCrop above.
		return (GlideRequestBuilder<TranscodeType>) super.transform(transformation);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> transition(@NonNull com.bumptech.glide.TransitionOptions<?, ? super TranscodeType> transitionOptions) {
		// The ? super TranscodeType bound lets transition options typed for a supertype also fit
		// this builder.
		return (GlideRequestBuilder<TranscodeType>) super.transition(transitionOptions);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequestBuilder<TranscodeType> useAnimationPool(boolean isTransitionEnabled) {
		return (GlideRequestBuilder<TranscodeType>) super.useAnimationPool(isTransitionEnabled);
	}
}
