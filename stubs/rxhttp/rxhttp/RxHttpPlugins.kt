// Stand-in for RxHttp's RxHttpPlugins: the global settings this app makes (OkHttp client, cache,
// debug log, the callback that adds headers to every request).
package rxhttp

import okhttp3.OkHttpClient
import rxhttp.wrapper.cache.CacheMode
import rxhttp.wrapper.cache.DiskCache
import rxhttp.wrapper.param.Param
import java.io.File

object RxHttpPlugins {

    internal var okClient = OkHttpClient()
    internal var cache: DiskCache? = null
    internal var cacheMode = CacheMode.ONLY_NETWORK
    internal var excludeCacheKeys = emptySet<String>()
    internal var isDebug = false
    internal var onParamAssembly: ((Param<*>) -> Unit)? = null

    fun init(client: OkHttpClient) = apply { okClient = client }

    /** Cached bodies live in [dir], at most [maxSize] bytes together, each for [validTime] ms. */
    fun setCache(dir: File, maxSize: Long, cacheMode: CacheMode, validTime: Long) = apply {
        cache = DiskCache(dir, maxSize, validTime)
        this.cacheMode = cacheMode
    }

    /** Parameters with these names do not count in a request's cache key. */
    fun setExcludeCacheKeys(vararg keys: String) = apply { excludeCacheKeys = keys.toSet() }

    /** Logs each request and response under the tag "RxHttp". */
    fun setDebug(debug: Boolean) = apply { isDebug = debug }

    /** Runs for every request (unless it disabled assembly) before it is sent. */
    fun setOnParamAssembly(callback: (Param<*>) -> Unit) = apply { onParamAssembly = callback }
}
