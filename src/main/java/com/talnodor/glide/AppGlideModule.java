package com.talnodor.glide;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

import d7.a_2;

import java.io.InputStream;

import l7.f_2;

import svg.SvgDecoder;
import svg.SvgDrawableTranscoder;

public class AppGlideModule extends a_2 {
    @Override // d7.a_2
    public final void a(Context context, Glide glide, Registry registry) {
        // Lets Glide turn decoded SVG results into PictureDrawable for display.
        registry.register(f_2.class, PictureDrawable.class, new SvgDrawableTranscoder(0));
        // Registers the SVG decoder for InputStream sources.
        registry.d("legacy_append", InputStream.class, f_2.class, new SvgDecoder());
    }

    @Override // d7.a_2
    public final void b(Context context, GlideBuilder builder) {
        // 20971520 bytes = 20 * 1024 * 1024.
        builder.f = new r6.f_2(20971520);
        // Disk cache in "glide_cache", 62914560 bytes = 60 * 1024 * 1024.
        builder.i = new r6.e_2(context, "glide_cache", 62914560L);
        f7.i_2 requestOptions = new f7.i_2().M(5000);
        builder.m = new com.bumptech.glide.e_2(requestOptions);
    }
}
