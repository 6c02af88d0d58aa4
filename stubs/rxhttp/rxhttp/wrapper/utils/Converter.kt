// Stand-in for RxHttp's convertTo: reads a response body as JSON into rawType<types...> with Gson.
package rxhttp.wrapper.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.Response
import java.io.IOException
import java.lang.reflect.Type
import kotlin.reflect.KClass

private val gson = Gson()

@Throws(IOException::class)
fun <R> Response.convertTo(rawType: KClass<*>, vararg types: Type): R {
    // Type arguments must be objects: Int becomes Integer.
    val arguments = types.map { (it as? Class<*>)?.kotlin?.javaObjectType ?: it }
    val type = if (arguments.isEmpty()) rawType.java
    else TypeToken.getParameterized(rawType.java, *arguments.toTypedArray()).type
    val body = body ?: throw IOException("No response body")
    return gson.fromJson<R>(body.charStream(), type) ?: throw IOException("Empty response body")
}
