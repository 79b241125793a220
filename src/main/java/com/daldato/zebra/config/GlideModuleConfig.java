package com.daldato.zebra.config;

import android.content.Context;

import com.bumptech.glide.e.a;
import com.bumptech.glide.e_2;
import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.a.f;
import com.bumptech.glide.load.engine.a.g;
import com.bumptech.glide.load.engine.a.h;
import com.bumptech.glide.load.engine.a.j;

public class GlideModuleConfig implements a {
    int diskCacheSize = 1024 * 1024 * 500;
    int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;

    @Override
    public void a(Context context, f_2 builder) {

        builder.a(new g(context, diskCacheSize));

        builder.a(new f(context, "cache", diskCacheSize));

        j memorySizeCalculator = new j(context);

        int defaultBitmapPoolSize = memorySizeCalculator.a();

        int defaultArrayPoolSize = memorySizeCalculator.b();

        builder.a(new h(defaultBitmapPoolSize));
        builder.a(new com.bumptech.glide.load.engine.bitmap_recycle.f(defaultArrayPoolSize));

        // 以最大可用内存的1/8覆盖上面的默认大小
        builder.a(new h(memoryCacheSize));
        builder.a(new com.bumptech.glide.load.engine.bitmap_recycle.f(memoryCacheSize));

        //设置图片编码格式
        builder.a(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void a(Context context, e_2 glide) {

    }
}
