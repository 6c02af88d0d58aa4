// Stand-in for RxHttp's Param: one request's headers and parameters, which RxHttpPlugins'
// on-param-assembly callback also sees. GET sends the parameters as a query, postForm as a form
// (multipart when it has files), postJson as a JSON object. Null values are not sent.
package rxhttp.wrapper.param

import com.google.gson.Gson
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.FormBody
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import rxhttp.wrapper.cache.CacheMode
import java.io.File
import java.net.URLConnection

abstract class Param<P : Param<P>>(val url: String) {

    internal val headers = Headers.Builder()
    internal val params = mutableListOf<Pair<String, Any>>()
    internal var cacheMode: CacheMode? = null
    internal var isAssemblyEnabled = true

    @Suppress("UNCHECKED_CAST")
    fun addHeader(key: String, value: String?): P {
        // A null header value is skipped here, whereas RxHttp passes the value to OkHttp's
        // Headers.Builder, which rejects null.
        if (value != null) headers.add(key, value)
        return this as P
    }

    @Suppress("UNCHECKED_CAST")
    fun add(key: String, value: Any?): P {
        if (value != null) params += key to value
        return this as P
    }

    internal abstract fun buildRequest(url: HttpUrl): Request
}

class NoBodyParam(url: String) : Param<NoBodyParam>(url) {
    override fun buildRequest(url: HttpUrl): Request {
        val query = url.newBuilder()
        params.forEach { (key, value) -> query.addQueryParameter(key, value.toString()) }
        return Request.Builder().url(query.build()).headers(headers.build()).get().build()
    }
}

class FormParam(url: String) : Param<FormParam>(url) {

    private val files = mutableListOf<Pair<String, File>>()

    fun addFile(key: String, file: File) = apply { files += key to file }

    override fun buildRequest(url: HttpUrl): Request {
        val body = if (files.isEmpty()) {
            FormBody.Builder().apply {
                params.forEach { (key, value) -> add(key, value.toString()) }
            }.build()
        } else {
            MultipartBody.Builder().setType(MultipartBody.FORM).apply {
                params.forEach { (key, value) -> addFormDataPart(key, value.toString()) }
                files.forEach { (key, file) ->
                    val type = URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream"
                    addFormDataPart(key, file.name, file.asRequestBody(type.toMediaTypeOrNull()))
                }
            }.build()
        }
        return Request.Builder().url(url).headers(headers.build()).post(body).build()
    }
}

class JsonParam(url: String) : Param<JsonParam>(url) {
    override fun buildRequest(url: HttpUrl): Request {
        val json = Gson().toJson(params.toMap())
        val body = json.toRequestBody("application/json; charset=utf-8".toMediaType())
        return Request.Builder().url(url).headers(headers.build()).post(body).build()
    }
}
