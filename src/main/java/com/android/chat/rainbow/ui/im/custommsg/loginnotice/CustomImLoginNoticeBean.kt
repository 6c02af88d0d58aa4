/*
 * Turns a custom IM message into a login-notice bean. onProcessMessage decodes the custom
 * element's bytes as UTF-8 JSON, parses them with Gson into a CustomResponse wrapping
 * CustomImLoginNoticeResult, and keeps the inner data for display.
 */
package com.android.chat.rainbow.ui.im.custommsg.loginnotice

import com.android.chat.rainbow.ui.chat.custommsg.CustomResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean

class CustomImLoginNoticeBean : TUIMessageBean() {
    var data: CustomImLoginNoticeResult? = null
        /**
         * Set only by onProcessMessage, so it stays null until a message has been processed.
         */
        private set

    override fun onGetDisplayString(): String {
        return "[账号登陆消息]"
    }

    override fun onProcessMessage(v2TIMMessage: V2TIMMessage?) {
        val data = v2TIMMessage?.customElem?.data
        val jsonStr = String(data ?: ByteArray(0), Charsets.UTF_8)
        val itemBean: CustomResponse<CustomImLoginNoticeResult> =
            Gson().fromJson(
                jsonStr, object : TypeToken<CustomResponse<CustomImLoginNoticeResult>>() {}.type
            )
        this.data = itemBean.data
    }

    companion object {
        const val BUSINESS_ID = "IM:UserLogin:Notice"
    }
}
