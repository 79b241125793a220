/*
 * Configures Glide's caches and decode format when Glide applies this module's options. It sets a
 * 500 MB disk cache in the external cache directory. The memory cache and the bitmap pool are each
 * sized to one eighth of the heap limit, and ARGB_8888 is preferred for decoding.
 */
package com.daldato.zebra.config;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;

public class GlideModuleConfig implements GlideModule {
    /**
     * 1024 * 1024 * 500 = 524,288,000 bytes, which still fits in an int.
     */
    int diskCacheSize = 1024 * 1024 * 500;
    int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, diskCacheSize));

        // Builder setters keep only the last value, so this external cache replaces the internal
        // one set just above.
        builder.setDiskCache(new ExternalCacheDiskCacheFactory(context, "cache", diskCacheSize));

        MemorySizeCalculator memorySizeCalculator = new MemorySizeCalculator(context);

        int defaultMemoryCacheSize = memorySizeCalculator.getMemoryCacheSize();

        int defaultBitmapPoolSize = memorySizeCalculator.getBitmapPoolSize();

        builder.setMemoryCache(new LruResourceCache(defaultMemoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(defaultBitmapPoolSize));

        // 以最大可用内存的1/8覆盖上面的默认大小
        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
        // The pool gets the same size as the memory cache, so a 256 MB heap limit gives 32 MB to
        // each.
        builder.setBitmapPool(new LruBitmapPool(memoryCacheSize));

        //设置图片编码格式
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
