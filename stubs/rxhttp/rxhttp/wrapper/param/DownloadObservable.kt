// Part of the RxHttp stand-in: RxHttp.toDownloadObservable(factory). The body is written to the
// factory's Uri; progress and the finished Uri arrive on the main thread.
package rxhttp.wrapper.param

import android.net.Uri
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import rxhttp.wrapper.callback.UriFactory
import rxhttp.wrapper.entity.Progress
import java.io.IOException

class DownloadObservable internal constructor(
    private val rxHttp: RxHttp,
    private val factory: UriFactory,
) {

    fun onMainProgress(onProgress: (Progress) -> Unit): Observable<Uri> {
        val source = Observable.create<Any> { emitter ->
            try {
                val call = rxHttp.newCall()
                emitter.setCancellable(call::cancel)
                call.execute().use { response ->
                    if (!response.isSuccessful) throw IOException("HTTP ${response.code} ${response.request.url}")
                    val body = response.body!!
                    val total = body.contentLength()
                    val uri = factory.insert(response)
                    val output = factory.context.contentResolver.openOutputStream(uri)
                        ?: throw IOException("Cannot write $uri")
                    output.use {
                        val input = body.byteStream()
                        val buffer = ByteArray(8192)
                        var current = 0L
                        var percent = -1
                        while (true) {
                            val count = input.read(buffer)
                            if (count < 0) break
                            output.write(buffer, 0, count)
                            current += count
                            val now = if (total > 0) (current * 100 / total).toInt() else 0
                            if (now != percent) {
                                percent = now
                                emitter.onNext(Progress(now, current, total))
                            }
                        }
                    }
                    RxHttp.log("<-- ${response.code} ${response.request.url} saved to $uri")
                    emitter.onNext(uri)
                    emitter.onComplete()
                }
            } catch (e: Throwable) {
                emitter.tryOnError(e)
            }
        }
        // Subscribed away from the main thread, the download runs synchronously on the subscribing
        // thread, whereas RxHttp by default sends the call asynchronously.
        return RxHttp.background(source)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { if (it is Progress) onProgress(it) }
            .ofType(Uri::class.java)
    }
}
