package com.android.chat.rainbow.util

import android.content.Context
import java.io.File
import java.util.Locale

/**
 * The app's cache: its internal and external cache folders (image loads, downloads, the
 * network cache).
 */
object CacheUtils {

    private fun cacheDirs(context: Context): List<File> = listOfNotNull(context.cacheDir, context.externalCacheDir)

    /** The cache's size in bytes. */
    fun getCacheSize(context: Context): Long = cacheDirs(context).sumOf { sizeOf(it) }

    /** Bytes as the settings screen shows them: "0.0M", "12.5K", "3.2M". */
    fun formatSize(size: Long): String {
        val kb = size / 1024.0
        return if (size in 1 until 1024 * 1024) String.format(Locale.US, "%.1fK", kb)
        else String.format(Locale.US, "%.1fM", kb / 1024.0)
    }

    /** Deletes everything inside the cache folders; the folders stay. */
    fun clearCache(context: Context) {
        cacheDirs(context).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
    }

    private fun sizeOf(file: File): Long =
        if (file.isDirectory) file.listFiles()?.sumOf { sizeOf(it) } ?: 0L else file.length()
}
