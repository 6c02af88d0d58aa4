// Part of the RxHttp stand-in: the last good response body per cache key, kept as files in one
// directory. Entries older than validTime are not read; the oldest go when maxSize is passed.
package rxhttp.wrapper.cache

import okio.ByteString.Companion.encodeUtf8
import java.io.File

internal class DiskCache(
    private val dir: File,
    private val maxSize: Long,
    private val validTime: Long,
) {

    @Synchronized
    fun read(key: String): ByteArray? {
        val file = fileFor(key)
        if (!file.isFile || System.currentTimeMillis() - file.lastModified() > validTime) return null
        return file.readBytes()
    }

    @Synchronized
    fun write(key: String, body: ByteArray) {
        dir.mkdirs()
        fileFor(key).writeBytes(body)
        val files = dir.listFiles()?.sortedBy { it.lastModified() } ?: return
        var size = files.sumOf { it.length() }
        for (file in files) {
            if (size <= maxSize) break
            size -= file.length()
            file.delete()
        }
    }

    private fun fileFor(key: String) = File(dir, key.encodeUtf8().md5().hex())
}
