// Stand-in for RxHttp's ParseException: a response the server answered with an error code.
package rxhttp.wrapper.exception

import okhttp3.Response
import java.io.IOException

class ParseException(
    val errorCode: String,
    message: String?,
    @Suppress("UNUSED_PARAMETER") response: Response,
) : IOException(message)
