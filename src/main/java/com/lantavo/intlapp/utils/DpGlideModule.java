/*
 * Configures Glide at app level to fetch GlideUrl images through an OkHttp client with retry and
 * 15-second connect, write and read timeouts. It adds a custom TLS socket factory and trust
 * manager only when SslUtils supplies them.
 */
package com.lantavo.intlapp.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Glide module 用于设置 okHttp3 及其 Ssl 配置
 */
@GlideModule
public class DpGlideModule extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from scanning the manifest for older-style modules, so this
        // class alone registers components.
        return false;
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        super.registerComponents(context, glide, registry);

        // A null result is tolerated below, and the client then keeps OkHttp's default TLS setup.
        SslUtils.SslBean sslBean = SslUtils.createSslWithValidation(context, null);
        com.orhanobut.logger.Logger.w("registerComponents: " + sslBean);

        int interval = 15;
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(interval, TimeUnit.SECONDS)
                .writeTimeout(interval, TimeUnit.SECONDS)
                .readTimeout(interval, TimeUnit.SECONDS);

        if (sslBean != null) {
            builder.sslSocketFactory(sslBean.sslContext.getSocketFactory(), sslBean.trustManager);
        }

        OkHttpClient client = builder.build();
        // Replacing the GlideUrl to InputStream loader sends every network image load through this
        // client instead of Glide's default fetcher.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }
}
