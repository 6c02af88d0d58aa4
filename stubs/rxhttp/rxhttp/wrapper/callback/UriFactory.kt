// Stand-in for RxHttp's UriFactory: says where a download is written. A subclass gives the Uri
// for the response; the body is written there through context's ContentResolver.
package rxhttp.wrapper.callback

import android.content.Context
import android.net.Uri
import okhttp3.Response

abstract class UriFactory(val context: Context) {
    abstract fun insert(response: Response): Uri
}
