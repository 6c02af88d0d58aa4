/*
 * Message bean for custom group red packet sends: onProcessMessage decodes the custom element's
 * UTF-8 bytes as JSON into a CustomResponse and keeps its data, which readers get through
 * customGrpSendResult. Forwarding is turned off at construction.
 */
package com.android.chat.rainbow.ui.chat.custommsg.redpacket.bean

import com.android.chat.rainbow.ui.chat.custommsg.CustomResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean

class CustomImGrpSendBean : TUIMessageBean() {

    companion object {
        // 自定义消息附加字段
        const val BUSINESS_ID = "IM:GRP:Send"
    }


    var customGrpSendResult: CustomImGrpSendResult? = null
        private set

    init {
        // 禁用转发功能
        setEnableForward(false)
    }

    override fun onGetDisplayString(): String {
        return "[红包]"
    }

    override fun onProcessMessage(v2TIMMessage: V2TIMMessage?) {
        val string = String(v2TIMMessage?.customElem?.data ?: ByteArray(0), Charsets.UTF_8)
        // The TypeToken keeps the generic type, so Gson builds data as CustomImGrpSendResult.
        val listType = object : TypeToken<CustomResponse<CustomImGrpSendResult>>() {}.type
        val customResponse = Gson().fromJson<CustomResponse<CustomImGrpSendResult>>(string, listType)
        customGrpSendResult = customResponse.data
    }
}
