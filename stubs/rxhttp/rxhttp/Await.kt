// Stand-in for RxHttp's coroutine form: toAwait<T>().await() gives the result that the app's
// ResponseParser makes of the response, without blocking the caller's thread.
package rxhttp

import com.google.gson.reflect.TypeToken
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.suspendCancellableCoroutine
import rxhttp.wrapper.param.RxHttp
import java.lang.reflect.Type
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

interface Await<T> {
    suspend fun await(): T
}

inline fun <reified T : Any> RxHttp.toAwait(): Await<T> = toAwait(object : TypeToken<T>() {}.type)

fun <T : Any> RxHttp.toAwait(type: Type): Await<T> {
    val observable = toObservableResponse<T>(type)
    return object : Await<T> {
        override suspend fun await(): T = suspendCancellableCoroutine { continuation ->
            val disposable = observable.firstOrError()
                .subscribeOn(Schedulers.io())
                .subscribe({ continuation.resume(it) }, { continuation.resumeWithException(it) })
            continuation.invokeOnCancellation { disposable.dispose() }
        }
    }
}
