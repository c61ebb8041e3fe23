/*
 * Wraps Glide for loading remote images into ImageViews. The load overloads fill an ImageRequest
 * with a transform code, placeholder, error image and animation flag, and all of them end in
 * executeLoad. executeLoad skips contexts that are not alive, turns the request into
 * RequestOptions with an optional transition and listener, and starts the load. Only executeLoad's
 * switch interprets the integer transform codes, and a code it lacks, such as 333, adds no
 * scaling. pauseLoading and resumeLoading act on the requests Glide tracks for a context.
 */
package com.lantavo.intlapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 图片加载工具类
 */
public class GlideUtils {

    /**
     * Marks int parameters holding the transform codes that executeLoad's switch reads. With
     * source retention it leaves nothing in the compiled class, and it lists no allowed values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScaleType {
    }

    /**
     * Mutable description of one load, built through chained setters and consumed by executeLoad.
     * transformation, listener and errorHandler have no setters here, so only code in this package
     * can set them, by direct field access.
     */
    public static class ImageRequest {
        Context context;
        String url;
        ImageView view;
        ErrorHandler errorHandler;
        /**
         * 图片加载时图片
         */
        int placeholderResId;
        /**
         * 加载图片错误时候显示的图片
         */
        int errorResId;
        /**
         * 变换的类型
         */
        @ScaleType
        int transformType;
        /**
         * 自定义变换效果
         */
        Transformation<Bitmap> transformation;
        /**
         * 监听请求结果
         */
        RequestListener<Drawable> listener;

        boolean crossFade = true;

        public static class ErrorHandler {
        }

        /**
         * Defaults are error image empty_img, placeholder 0, transform code 0 and crossFade true.
         * Code 0 has no switch case, so it adds no scaling.
         */
        public ImageRequest(Context context, String url, ImageView view) {
            this.errorResId = R.drawable.empty_img;
            this.context = context;
            this.url = url;
            this.view = view;
        }

        public ImageRequest setCrossFade(boolean crossFade) {
            this.crossFade = crossFade;
            return this;
        }

        public ImageRequest setErrorResId(int errorResId) {
            this.errorResId = errorResId;
            return this;
        }

        /**
         * 缩放类型
         */
        public ImageRequest setTransformType(@ScaleType int transformType) {
            this.transformType = transformType;
            return this;
        }

        /**
         * 设置图片加载时显示的图片
         *
         * @param placeholderResId 图片加载时显示的图片
         */
        public ImageRequest setPlaceholderResId(int placeholderResId) {
            this.placeholderResId = placeholderResId;
            return this;
        }

    }

    /**
     * @param context 会根据所传入的context的生命周期, 决定Glide的生命周期
     * @param url     图片url
     */
    public static RequestBuilder<Drawable> createRequest(Context context, String url) {
        // Glide.with binds the request to the context's lifecycle, so a load tied to an Activity
        // stops when that Activity is destroyed.
        return Glide
                .with(context)
                .load(url);
    }

    private static boolean isContextAlive(Context context) {
        return ActivityNavigator.isContextAlive(context);
    }

    /**
     * 加载网络图片
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        // Code 111 selects centerCrop in executeLoad, and empty_img serves as both placeholder and
        // error image.
        loadImageWithPlaceholder(context, url, imageView, R.drawable.empty_img);
    }

    /**
     * 加载网络图片，需要传入一个本地的占位drawable
     */
    public static void loadImageWithPlaceholder(Context context, String url, ImageView imageView, @DrawableRes int placeHolderRes) {
        // The placeholder also becomes the error image, and crossFade is passed as true.
        loadImageWithSizes(context, url, imageView, 111, placeHolderRes, placeHolderRes, true);
    }

    /**
     * 加载网络图片
     *
     * @param context       上下文
     * @param url           图片的url
     * @param imageView     需要加载到imageView对象
     * @param transformType {@link ScaleType}
     * @param placeholderId 图片加载中显示图片
     * @param errorId       加载图片错误时显示的图片
     */
    public static void loadImageWithSizes(Context context, String url, ImageView imageView, final @ScaleType int transformType,
                                          int placeholderId, int errorId, boolean crossFade) {
        executeLoad(new ImageRequest(context, url, imageView)
                .setTransformType(transformType)
                .setPlaceholderResId(placeholderId)
                .setErrorResId(errorId).
                        setCrossFade(crossFade)
        );
    }

    /**
     * 加载网络图片，通过{@link #loadImageWithSizes(android.content.Context, java.lang.String, android.widget.ImageView, int, int, int, boolean)}}
     *
     * @param context
     * @param url             图片链接
     * @param imageView       图片显示的目标控件
     * @param placeholderId   图片加载中显示图片
     */
    public static void loadImageWithFlag(Context context, String url, ImageView imageView, final int placeholderId, boolean displayAnimator) {
        // Code 333 has no case in executeLoad's switch, so no scaling transform is applied;
        // displayAnimator is passed on as the crossFade flag.
        loadImageWithSizes(context, url, imageView, 333, placeholderId, placeholderId, displayAnimator);
    }

    public static void executeLoad(ImageRequest imageRequest) {
        Context context = imageRequest.context;
        // Checked first so nothing is queued for a context that is not alive; the view is left
        // untouched and only a warning is logged.
        if (!isContextAlive(context)) {
            com.orhanobut.logger.Logger.w("loadImgView failed, context is not alive，" +
                    "context: " + context + "imageView: " + imageRequest.view
                    + ", url: " + imageRequest.url);
            return;
        }
        int errorResId = imageRequest.errorResId;
        int placeholderResId = imageRequest.placeholderResId;
        ImageView imageView = imageRequest.view;
        int transformType = imageRequest.transformType;
        String url = imageRequest.url;
        boolean crossFade = imageRequest.crossFade;
        Transformation<Bitmap> transformation = imageRequest.transformation;
        RequestOptions requestOptions = new RequestOptions();

        // A value of -1 skips the placeholder, and the same sentinel applies to the error image
        // below.
        if (placeholderResId != -1) {
            requestOptions = requestOptions.placeholder(placeholderResId);
        }

        if (errorResId != -1) {
            requestOptions.error(errorResId);
        }

        com.bumptech.glide.GenericTransitionOptions transitionOptions = null;

        if (crossFade) {
            requestOptions = requestOptions.dontAnimate();
        } else {
            transitionOptions = com.bumptech.glide.GenericTransitionOptions.with(new DrawableCrossFadeFactory.Builder()
                    .setCrossFadeEnabled(true)
                    .build());
        }

        // 变换的类型，只有在不自定义变换时，才使用
        if (transformation != null) {
            //自定义效果
            requestOptions = requestOptions.transform(transformation);
        } else {
            // Maps transform codes to Glide scaling. For example, loadImage passes 111, which
            // becomes centerCrop, while 333 and the constructor default 0 fall to default and add
            // nothing.
            switch (transformType) {
                case 111:
                    requestOptions.centerCrop();
                    break;
                case 222:
                    requestOptions.fitCenter();
                    break;
                case 444:
                    requestOptions.centerInside();
                    break;
                case 555:
                    requestOptions.circleCrop();
                    break;
                default:
                    break;
            }
        }

        // createRequest makes a new builder on each call, so options from one load never carry
        // into another.
        RequestBuilder<Drawable> requestBuilder = createRequest(context, url)
                .apply(requestOptions);

        if (imageRequest.listener != null) {
            requestBuilder.addListener(imageRequest.listener);
        }

        // transitionOptions is set only when crossFade is false, so the cross-fade transition is
        // added only in that case.
        if (transitionOptions != null) {
            requestBuilder = requestBuilder.transition(transitionOptions);
        }

        // 不支持 errorHandler
        if (imageRequest.errorHandler != null) {
            throw null;
        }

        TaggedLogger.logInfo("GlideUtils", "开始加载图片, url: " + url + ", imageView: " + imageView);
        // into() starts the load. As Glide does for a view target, it clears any earlier request
        // on the same ImageView, so a reused view shows only the latest URL.
        requestBuilder.into(imageView);
    }

    /**
     * 加载网络图片
     *
     * @param context
     * @param url       图片链接
     * @param imageView 图片显示的目标控件
     */
    public static void loadImageDefault(Context context, String url, ImageView imageView) {
        // Same as loadImageSized with code 333 and empty_img, so no scaling transform is applied
        // and the default empty image serves as placeholder and error.
        loadImageSized(context, url, imageView, 333, R.drawable.empty_img);
    }


    /**
     * 加载网络图片
     *
     * @param context
     * @param url             图片链接
     * @param imageView       图片显示的目标控件
     * @param placeholderId   图片加载中显示图片
     */
    public static void loadImageWithPlaceholderOnly(Context context, String url, ImageView imageView, @DrawableRes int placeholderId) {
        // placeholderId is reused as the error image.
        loadImageSized(context, url, imageView, 333, placeholderId);
    }

    /**
     * 加载网络图片(根据条件自己设置比例等)
     *
     * @param context         上下文对象
     * @param url             图片的链接
     * @param imageView       需要加载到的目标控件
     * @param placeholderId   图片加载中显示图片
     * @param transformType   {@link ScaleType}
     */
    public static void loadImageSized(Context context, String url, ImageView imageView, @ScaleType final int transformType,
                                      @DrawableRes int placeholderId) {
        // Fixes crossFade to true and uses the one drawable for both the loading and error states.
        loadImageWithSizes(context, url, imageView, transformType, placeholderId, placeholderId, true);
    }

    /**
     * Pausing affects requests already tracked for this context, and resumeLoading with the same
     * context restarts them. If the context is not alive, both calls do nothing.
     */
    public static void pauseLoading(Context context) {
        if (isContextAlive(context))
            Glide.with(context).pauseRequests();
    }

    public static void resumeLoading(Context context) {
        if (isContextAlive(context))
            Glide.with(context).resumeRequests();
    }
}
