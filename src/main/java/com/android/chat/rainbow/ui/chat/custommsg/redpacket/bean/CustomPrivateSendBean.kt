/*
 * Represents a private red packet message and parses its custom JSON payload into
 * CustomPrivateSendResult for display.
 */
package com.android.chat.rainbow.ui.chat.custommsg.redpacket.bean

import com.android.chat.rainbow.ui.chat.custommsg.CustomResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import kotlin.text.Charsets

class CustomPrivateSendBean : TUIMessageBean(){

    /**
     * Turns off forwarding for every message of this type as soon as it is created.
     */
    init {
        enableForward = false
    }
    companion object {
        const val BUSINESS_ID = "IM:User:Flower:Send"
    }

    override fun onGetDisplayString(): String {
        return "[红包]"
    }
    var customPrivateSendResult: CustomPrivateSendResult? = null
        private set

    /**
     * Reads the custom element bytes as UTF-8 and parses the CustomResponse envelope with a
     * TypeToken, so the generic type survives erasure. Only the envelope's data is kept.
     */
    override fun onProcessMessage(v2TIMMessage: V2TIMMessage?) {
        val data = v2TIMMessage?.customElem?.data ?: byteArrayOf()
        val dataStr = String(data, Charsets.UTF_8)
        val customResponse = Gson().fromJson<CustomResponse<CustomPrivateSendResult>>(dataStr, object : TypeToken<CustomResponse<CustomPrivateSendResult>>() {}.getType())
        customPrivateSendResult = customResponse.data
    }
}
