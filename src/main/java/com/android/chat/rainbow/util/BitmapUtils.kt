package com.android.chat.rainbow.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.FileInputStream
import java.io.IOException

/**
 * Bitmap helpers.
 */
object BitmapUtils {

    /**
     * Decodes the image file at path, scaled down by a power of two while it stays at least
     * reqWidth x reqHeight (a size of 0 or less means at most 1080 on that side); null when there
     * is no path or the file is no image.
     */
    fun getBitmapFromFilePath(path: String?, reqWidth: Int, reqHeight: Int): Bitmap? {
        if (path.isNullOrEmpty()) return null
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        decode(path, options)
        if (options.outWidth <= 0 || options.outHeight <= 0) return null
        val width = if (reqWidth > 0) reqWidth else 1080
        val height = if (reqHeight > 0) reqHeight else 1080
        var inSampleSize = 1
        while (options.outWidth / (inSampleSize * 2) >= width && options.outHeight / (inSampleSize * 2) >= height) {
            inSampleSize *= 2
        }
        options.inSampleSize = inSampleSize
        options.inJustDecodeBounds = false
        return decode(path, options)
    }

    /**
     * Reads the file through a stream of its own; null when it can't be opened.
     */
    private fun decode(path: String, options: BitmapFactory.Options): Bitmap? =
        try {
            FileInputStream(path).use { BitmapFactory.decodeStream(it, null, options) }
        } catch (e: IOException) {
            null
        }
}
