// Stand-in for the RxHttp class that rxhttp-compiler generates from this app: builds a request,
// sends it with RxHttpPlugins' OkHttpClient and gives an RxJava Observable of what the app's
// ResponseParser (its @Parser) makes of the answer. Relative paths resolve against Api.BASE_URL.
package rxhttp.wrapper.param

import android.os.Looper
import android.util.Log
import com.android.chat.rainbow.net.Api
import com.android.chat.rainbow.net.response.PageList
import com.android.chat.rainbow.net.response.ResponseParser
import com.google.gson.reflect.TypeToken
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.Call
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import rxhttp.RxHttpPlugins
import rxhttp.wrapper.cache.CacheMode
import rxhttp.wrapper.callback.UriFactory
import rxhttp.wrapper.parse.TypeParser
import java.io.File
import java.io.IOException
import java.lang.reflect.Type

/** The app imports this name; a form request is an RxHttp like the others here. */
typealias RxHttpFormParam = RxHttp

class RxHttp private constructor(val param: Param<*>) {

    // The on-param-assembly callback runs once, also when the Observable is subscribed again.
    private var assembled = false

    fun add(key: String, value: Any?) = apply { param.add(key, value) }

    fun addAll(map: Map<out String?, Any?>) = apply {
        map.forEach { (key, value) -> if (key != null) param.add(key, value) }
    }

    fun addFile(key: String, file: File) = apply { formParam().addFile(key, file) }

    fun addFiles(key: String, files: List<File>) = apply { files.forEach { formParam().addFile(key, it) } }

    /** Overrides RxHttpPlugins' cache mode for this request. */
    fun setCacheMode(mode: CacheMode) = apply { param.cacheMode = mode }

    /** false: RxHttpPlugins' on-param-assembly callback does not run for this request. */
    fun setAssemblyEnabled(enabled: Boolean) = apply { param.isAssemblyEnabled = enabled }

    inline fun <reified T : Any> toObservableResponse(): Observable<T> =
        toObservableResponse(object : TypeToken<T>() {}.type)

    fun <T : Any> toObservableResponse(type: Class<T>): Observable<T> = toObservableResponse(type as Type)

    fun <T : Any> toObservableResponse(type: Type): Observable<T> = toObservable(ResponseParser(type))

    inline fun <reified T : Any> toObservableResponseList(): Observable<List<T>> =
        toObservableResponse(object : TypeToken<List<T>>() {}.type)

    fun <T : Any> toObservableResponseList(type: Class<T>): Observable<List<T>> =
        toObservableResponse(TypeToken.getParameterized(List::class.java, type).type)

    inline fun <reified T : Any> toObservableResponsePageList(): Observable<PageList<T>> =
        toObservableResponse(object : TypeToken<PageList<T>>() {}.type)

    fun <T : Any> toObservableResponsePageList(type: Class<T>): Observable<PageList<T>> =
        toObservableResponse(TypeToken.getParameterized(PageList::class.java, type).type)

    /** Downloads the body to the Uri that [factory] gives; onMainProgress then gives the Observable. */
    fun toDownloadObservable(factory: UriFactory) = DownloadObservable(this, factory)

    fun <T : Any> toObservable(parser: TypeParser<T>): Observable<T> = background(Observable.create { emitter ->
        try {
            val call = newCall()
            emitter.setCancellable(call::cancel)
            emitter.onNext(execute(call, parser))
            emitter.onComplete()
        } catch (e: Throwable) {
            emitter.tryOnError(e)
        }
    })

    internal fun newCall(): Call {
        if (param.isAssemblyEnabled && !assembled) {
            assembled = true
            RxHttpPlugins.onParamAssembly?.invoke(param)
        }
        val url = if (param.url.startsWith("http")) param.url
        else Api.BASE_URL.trimEnd('/') + "/" + param.url.trimStart('/')
        val request = param.buildRequest(url.toHttpUrl())
        log("--> ${request.method} ${request.url}")
        return RxHttpPlugins.okClient.newCall(request)
    }

    private fun <T> execute(call: Call, parser: TypeParser<T>): T {
        val mode = param.cacheMode ?: RxHttpPlugins.cacheMode
        val cache = RxHttpPlugins.cache.takeIf { mode == CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE }
        var fromCache = false
        val (response, body) = try {
            call.execute().use { it to it.body!!.bytes() }
        } catch (e: IOException) {
            val cached = cache?.read(cacheKey())
            if (cached == null || call.isCanceled()) throw e
            log("<-- ${call.request().url} failed ($e), read from cache")
            fromCache = true
            Response.Builder().request(call.request()).protocol(Protocol.HTTP_1_1)
                .code(200).message("OK").build() to cached
        }
        log("<-- ${response.code} ${response.request.url} ${body.decodeToString()}")
        val contentType = response.body?.contentType() ?: "application/json".toMediaType()
        val result = parser.onParse(response.newBuilder().body(body.toResponseBody(contentType)).build())
        if (cache != null && !fromCache) cache.write(cacheKey(), body)
        return result
    }

    private fun cacheKey(): String {
        val kept = param.params.filter { it.first !in RxHttpPlugins.excludeCacheKeys }
        val query = kept.sortedBy { it.first }.joinToString("&") { "${it.first}=${it.second}" }
        return "${param.javaClass.simpleName} ${param.url} $query"
    }

    private fun formParam() = param as? FormParam ?: error("Files need RxHttp.postForm")

    companion object {

        @JvmStatic
        operator fun get(url: String) = RxHttp(NoBodyParam(url))

        @JvmStatic
        fun postForm(url: String) = RxHttp(FormParam(url))

        @JvmStatic
        fun postJson(url: String) = RxHttp(JsonParam(url))

        /** Subscribed on the main thread, the work moves to Schedulers.io(); elsewhere it stays on the caller's thread. */
        internal fun <T : Any> background(source: Observable<T>): Observable<T> = Observable.defer {
            if (Looper.myLooper() == Looper.getMainLooper()) source.subscribeOn(Schedulers.io()) else source
        }

        internal fun log(message: String) {
            if (RxHttpPlugins.isDebug) Log.d("RxHttp", message)
        }
    }
}

/** The app imports this name; calls reach the member of the same form. */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
inline fun <reified T : Any> RxHttp.toObservableResponse(): Observable<T> =
    toObservableResponse(object : TypeToken<T>() {}.type)
