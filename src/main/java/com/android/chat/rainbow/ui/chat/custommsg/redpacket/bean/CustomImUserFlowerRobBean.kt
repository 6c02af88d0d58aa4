/*
 * Represents the chat message announcing that a friend red packet was claimed. It parses its
 * payload the same way as the expire message and builds a coloured HTML summary from it.
 */
package com.android.chat.rainbow.ui.chat.custommsg.redpacket.bean

import com.android.chat.rainbow.ext.getUserInfo
import com.android.chat.rainbow.ui.chat.custommsg.CustomResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import kotlin.text.Charsets

class CustomImUserFlowerRobBean : TUIMessageBean(){
    companion object {
        const val BUSINESS_ID = "IM:User:Flower:Rob"
    }

    override fun onGetDisplayString(): String {

        val inverseMsg = getUserInfo(this)

        // Compares the current user's id, as text, with the payload's fromUserId. A match means
        // the other party claimed your packet, so id 42 with fromUserId "42" reads 对方领取了您的红包. A
        // null fromUserId or missing data never matches, so the reversed wording is shown.
        val userId = if (inverseMsg?.id.toString() == data?.fromUserId) true else false

        return "<font color='#476DF3'>${if (userId) "对方" else "您"}</font>" +
                "<font color='#888888'>领取了</font>" +
                "<font color='#476DF3'>${if (userId) "您" else "对方"}</font>" +
                "<font color='#888888'>的</font>" +
                "<font color='#F2C593'>红包</font>"
    }
    var data: CustomImUserFlowerRobResult? = null
        private set

    override fun onProcessMessage(v2TIMMessage: V2TIMMessage?) {
        val data = v2TIMMessage?.customElem?.data ?: byteArrayOf()
        val dataStr = String(data, Charsets.UTF_8)
        val customResponse = Gson().fromJson<CustomResponse<CustomImUserFlowerRobResult>>(dataStr, object : TypeToken<CustomResponse<CustomImUserFlowerRobResult>>() {}.getType())
        this.data = customResponse.data
    }
}
