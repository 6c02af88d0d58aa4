/*
 * Decodes a chat message's custom element bytes as UTF-8 JSON with Gson into a generic response
 * wrapper, keeping only its data for the notice card to read.
 */
package com.android.chat.rainbow.ui.chat.custommsg.notice

import com.android.chat.rainbow.ui.chat.custommsg.CustomResponse
import com.google.gson.Gson
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import kotlin.text.Charsets

class CustomImNoticeBean : TUIMessageBean() {

    companion object {
        const val BUSINESS_ID = "IM:Notice"
    }

    var customImNoticeResult: CustomImNoticeResult? = null
        private set

    override fun onGetDisplayString(): String {
        return "你有新的公告"
    }

    override fun onProcessMessage(msg: V2TIMMessage?) {
        // A missing message or custom element becomes an empty byte array, so Gson gets an empty
        // string, returns null, and the result stays null.
        val jsonString = (msg?.customElem?.data ?: byteArrayOf()).toString(Charsets.UTF_8)
        //数据解析汇总
        val responseJson =
            Gson().fromJson<CustomResponse<CustomImNoticeResult>>(
                jsonString,
                CustomImNoticeResponseType().type
            )
        customImNoticeResult = responseJson?.data
    }
}
