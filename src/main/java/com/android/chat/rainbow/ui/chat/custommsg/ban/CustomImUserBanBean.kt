/*
 * Decodes the custom element of an IM message into a ban result. onProcessMessage reads the raw
 * bytes as JSON text, unwraps the CustomResponse envelope and keeps its data, which only this
 * class can set. onGetDisplayString returns a fixed label whatever the payload holds.
 */
package com.android.chat.rainbow.ui.chat.custommsg.ban

import com.android.chat.rainbow.ui.chat.custommsg.CustomResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean

class CustomImUserBanBean : TUIMessageBean() {
    companion object {
        const val BUSINESS_ID = "Im:User:Disable"
    }

    var data: CustomImUserBanResult? = null
        private set

    override fun onGetDisplayString(): String {
        return "[账号禁用消息]"
    }

    override fun onProcessMessage(v2TIMMessage: V2TIMMessage?) {
        val string = String(v2TIMMessage?.customElem?.data ?: ByteArray(0))
        val customEvaluation = Gson().fromJson<CustomResponse<CustomImUserBanResult>>(string, object : TypeToken<CustomResponse<CustomImUserBanResult>>() {}.type)
        data = customEvaluation.data
    }

}
