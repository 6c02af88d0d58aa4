/*
 * Reads a custom IM message body as UTF-8 JSON and keeps the payload found inside the
 * CustomResponse wrapper. The display string then shows that payload's message in brackets.
 */
package com.android.chat.rainbow.ui.chat.custommsg.rcinfontf

import com.android.chat.rainbow.ui.chat.custommsg.CustomResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean

class CustomRcInfoNtfBean : TUIMessageBean() {

    var data: CustomRcInfoNtfResult? = null
        private set

    override fun onGetDisplayString(): String {
        // For example, message "hi" gives "[hi]". A null data or message gives "[]".
        return "[${data?.message ?: ""}]"
    }

    override fun onProcessMessage(v2TIMMessage: V2TIMMessage?) {
        val jsonString = String(v2TIMMessage?.customElem?.data ?: byteArrayOf(), Charsets.UTF_8)
        // The TypeToken keeps the generic argument, so Gson builds data as a CustomRcInfoNtfResult
        // rather than a map.
        data = Gson().fromJson<CustomResponse<CustomRcInfoNtfResult>>(
            jsonString, object : TypeToken<CustomResponse<CustomRcInfoNtfResult>>() {}.type
        ).data
    }

    companion object {
        const val BUSINESS_ID = "RC:InfoNtf"
    }

}
