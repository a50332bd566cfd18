package com.common.utils

import android.content.Context
import java.io.File

object CacheUtil {
    /** The size of the app's caches, e.g. "0.00B", "12.50KB", "3.20MB". */
    fun getCacheSize(context: Context): String {
        var size = cacheDirs(context).sumOf { sizeOf(it) }.toDouble()
        val units = listOf("B", "KB", "MB", "GB")
        var unit = 0
        while (size >= 1024 && unit < units.size - 1) {
            size /= 1024
            unit++
        }
        return String.format(java.util.Locale.US, "%.2f%s", size, units[unit])
    }

    fun clearCache(context: Context) {
        cacheDirs(context).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
    }

    /** Whether [latest] is a newer version than [current] ("1.0.10" is newer than "1.0.9"). */
    fun isUpdata(current: String, latest: String): Boolean {
        val a = current.split(".").map { it.trim().toIntOrNull() ?: 0 }
        val b = latest.split(".").map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { 0 }
            val y = b.getOrElse(i) { 0 }
            if (x != y) return y > x
        }
        return false
    }

    private fun cacheDirs(context: Context): List<File> = listOfNotNull(context.cacheDir, context.externalCacheDir)

    private fun sizeOf(file: File): Long =
        if (file.isDirectory) file.listFiles()?.sumOf { sizeOf(it) } ?: 0 else file.length()
}
