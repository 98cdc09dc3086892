/*
 * Builds an ImagePipelineConfig from the device's memory class and the app's cache folder, with a
 * supplier that always returns the same memory limits.
 */
package com.pelnolio.TvButler.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

/**
 * Fresco's pipeline config: a quarter of the app's heap class (at most 64 MB) for decoded bitmaps,
 * a 100 MB disk cache, downsampling, and Java buffer memory with native code off, so images decode
 * without Fresco's native libraries.
 */
public class ImagePipelineConfigUtils {

    /**
     * 100 * 1024 * 1024 is 104857600 bytes.
     */
    private static final int MAX_DISK_CACHE_SIZE = 100 * 1024 * 1024;

    public static ImagePipelineConfig getDefaultImagePipelineConfig(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Example: a memory class of 128 MB gives 32 MB; 512 MB would give 128 MB, so the 64 MB
        // cap applies.
        final int memoryCacheSize = Math.min(am.getMemoryClass() * 1024 * 1024 / 4, 64 * 1024 * 1024);
        // The arguments are cache size, entry count, eviction queue size, eviction queue entries
        // and largest single entry; only the byte sizes are limited.
        final MemoryCacheParams memoryCacheParams = new MemoryCacheParams(memoryCacheSize, Integer.MAX_VALUE,
                memoryCacheSize, Integer.MAX_VALUE, Integer.MAX_VALUE);
        // Disk entries go into the app's cache folder under image_cache, which Android may clear
        // when storage runs low.
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(context.getApplicationContext().getCacheDir())
                .setBaseDirectoryName("image_cache")
                .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
                .build();
        return ImagePipelineConfig.newBuilder(context)
                .setBitmapMemoryCacheParamsSupplier(new Supplier<MemoryCacheParams>() {
                    @Override
                    public MemoryCacheParams get() {
                        return memoryCacheParams;
                    }
                })
                .setMainDiskCacheConfig(diskCacheConfig)
                .setDownsampleEnabled(true)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true)
                .build();
    }
}
