/*
 * Turns an OkHttp response into the typed result field of a Response envelope, for use as an
 * RxHttp TypeParser. onParse reads the envelope and maps codes 406 and 541 to 544 to
 * ErrorDataException and 405 to AccountDisableException. Any other non-200 code or null result
 * becomes ParseException. Otherwise it stores any returned token and returns the result.
 */
package com.android.chat.rainbow.net.response

import com.android.chat.rainbow.database.SwitchUserManager
import com.android.chat.rainbow.ext.putMmkvValue
import com.android.chat.rainbow.net.exception.AccountDisableException
import com.android.chat.rainbow.net.exception.AccountDisableExceptionData
import com.android.chat.rainbow.net.exception.ErrorDataException
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import rxhttp.wrapper.exception.ParseException
import rxhttp.wrapper.parse.TypeParser
import rxhttp.wrapper.utils.convertTo
import java.io.IOException
import java.lang.reflect.Type

/**
 * 解析Http请求响应对象
 */
open class ResponseParser<T> : TypeParser<T> {

    protected constructor() : super()
    constructor(type: Type) : super(type)

    @Throws(IOException::class)
    override fun onParse(response: okhttp3.Response): T {
        // The envelope is read with types as its type arguments, so result comes back already
        // converted to T.
        val data: Response<*> = response.convertTo<Response<*>>(Response::class, *types)
        var result: Any? = data.result
        // 期望字符串且 result 为空时，使用 message 作为结果
        if (result == null && types[0] === String::class.java) {
            result = data.message
        }
        if (data.code == 406) {
            throw ErrorDataException(
                data.code.toString(),
                data.message,
                data.result.toString()
            )
        } else if (data.code in 541..544) {
            throw ErrorDataException(
                data.code.toString(),
                data.message,
                data.result.toString()
            )

        }else if (data.code == 405) {
            // The message text itself is parsed as JSON into the disable details.
            throw AccountDisableException(
                data.code,
                data.message,
                Gson().fromJson(
                    data.message,
                    object : TypeToken<AccountDisableExceptionData>() {}.type
                )
            )

        }else if (data.code != 200 || result == null) {
            throw ParseException(data.code.toString(), data.message, response)
        }
        // Token and user id are saved only when both are present, so a response carrying just one
        // is left unstored.
        if (data.token != null&&data.userId != null){
            putMmkvValue("token",data.token)
            //更新token
            SwitchUserManager.addOrUpdateAccount(data.token, data.userId)
        }

        return result as T
    }
}
