/*
 * Glide module that lets Glide decode an InputStream into an SVG and turn that SVG into a
 * PictureDrawable. It also sets app-wide cache sizes and a default request timeout.
 */
package com.talnodor.glide;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.request.RequestOptions;
import com.caverock.androidsvg.SVG;

import java.io.InputStream;

import svg.SvgDecoder;
import svg.SvgDrawableTranscoder;

@GlideModule
public class AppGlideModule extends com.bumptech.glide.module.AppGlideModule {
    @Override
    public final void registerComponents(Context context, Glide glide, Registry registry) {
        // The transcoder turns a decoded SVG into a drawable; with the decoder appended below, a
        // PictureDrawable request can be served from a raw stream.
        registry.register(SVG.class, PictureDrawable.class, new SvgDrawableTranscoder());
        registry.append(InputStream.class, SVG.class, new SvgDecoder());
    }

    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        // 20971520 bytes is 20 × 1024 × 1024, a 20 MiB memory cache.
        builder.setMemoryCache(new LruResourceCache(20971520));
        // 62914560 bytes is 60 MiB, kept in the app's internal cache folder "glide_cache".
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "glide_cache", 62914560L));
        // The 5000 ms timeout applies to every request that does not set its own.
        RequestOptions requestOptions = new RequestOptions().timeout(5000);
        builder.setDefaultRequestOptions(requestOptions);
    }
}
