/*
 * A Glide bitmap transformation that center-crops to the target size and then rounds the corners.
 * equals, hashCode and updateDiskCacheKey all depend only on ID and radius, so two instances with
 * the same radius share Glide's memory and disk cache entries.
 */
package com.app.legaladvice.util;

import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide 圆角变换（先居中裁剪再切圆角）
 */
public class RoundRadiusTransform extends BitmapTransformation {
    private static final String ID = "com.app.legaladvice.util.RoundRadiusTransform";
    private final int radius;

    private RoundRadiusTransform(int radius) {
        this.radius = radius;
    }

    /** 默认 5dp 圆角 */
    public static RoundRadiusTransform getDefault() {
        // Uses the system display density. For example, density 2.0 gives 10 px, and 1.5 gives 7
        // px because the cast drops the .5.
        return new RoundRadiusTransform((int) (5 * Resources.getSystem().getDisplayMetrics().density));
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first puts the rounded corners on the final visible edges.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundRadiusTransform && ((RoundRadiusTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // For radius 10 the key bytes are ID followed by "10".
        messageDigest.update((ID + radius).getBytes(StandardCharsets.UTF_8));
    }
}
