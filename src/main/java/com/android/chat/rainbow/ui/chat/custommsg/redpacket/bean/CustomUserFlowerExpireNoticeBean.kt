/*
 * Turns a custom IM message carrying a single-chat red packet expiry notice into a chat message
 * bean, parsing its JSON payload into a read-only data property and showing a fixed summary text.
 */
package com.android.chat.rainbow.ui.chat.custommsg.redpacket.bean

import com.android.chat.rainbow.ui.chat.custommsg.CustomResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean

class CustomUserFlowerExpireNoticeBean : TUIMessageBean() {
    /**
     * Stays null until onProcessMessage parses a message, and only this class can assign it.
     */
    var data: CustomUserFlowerExpireNoticeResult? = null
        private set

    override fun onGetDisplayString(): String {
        return "[单聊红包过期通知]"
    }

    override fun onProcessMessage(v2TIMMessage: V2TIMMessage?) {
        val customStr = String(v2TIMMessage?.customElem?.data ?: byteArrayOf())
        // The anonymous TypeToken subclass keeps the generic argument, so Gson builds a
        // CustomUserFlowerExpireNoticeResult for data rather than a generic map.
        val customResponseType = object : TypeToken<CustomResponse<CustomUserFlowerExpireNoticeResult>>() {}.type
        val customResponse = Gson().fromJson<CustomResponse<CustomUserFlowerExpireNoticeResult>>(customStr, customResponseType)
        data = customResponse.data
    }

    companion object {
        //单聊红包过期通知
        const val BUSINESS_ID = "IM:User:Flower:Expire:Notice"
    }

}
