/*
 * A Glide transformation that rounds corners by a fixed radius. The disk cache key, equals and
 * hashCode all derive from the class name and the radius, so Glide shares cached results only
 * between transformations with the same radius.
 */
package com.imageload.transform

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.nio.ByteBuffer
import java.security.MessageDigest

/** Glide: rounds the image's corners by [radius] px. */
class GlideRoundedCorners(private val radius: Int) : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(pool, toTransform, radius)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("GlideRoundedCorners".toByteArray())
        // The radius is written as 4 big-endian bytes, e.g. 16 becomes 00 00 00 10, so different
        // radii give different keys.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array())
    }

    override fun equals(other: Any?): Boolean = other is GlideRoundedCorners && other.radius == radius

    /**
     * Equal objects, meaning those with the same radius, hash alike, which keeps hashCode
     * consistent with equals.
     */
    override fun hashCode(): Int = 31 * radius + "GlideRoundedCorners".hashCode()
}
