/*
 * Represents the chat message sent when a friend red packet expires and is returned. It reuses the
 * rob payload type for its data.
 */
package com.android.chat.rainbow.ui.chat.custommsg.redpacket.bean

import com.android.chat.rainbow.ui.chat.custommsg.CustomResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import kotlin.text.Charsets

class CustomImUserFlowerExpireBean : TUIMessageBean(){
    companion object {
        const val BUSINESS_ID = "IM:User:Flower:Expire"
    }

    override fun onGetDisplayString(): String {
        return "[好友红包过期退回]"
    }
    var data: CustomImUserFlowerRobResult? = null
        private set

    /**
     * Decodes the custom element bytes as UTF-8 JSON, unwraps the CustomResponse envelope and
     * stores its data. A missing message or element is treated as an empty byte array.
     */
    override fun onProcessMessage(v2TIMMessage: V2TIMMessage?) {
        val data = v2TIMMessage?.customElem?.data ?: byteArrayOf()
        val dataStr = String(data, Charsets.UTF_8)
        val customResponse = Gson().fromJson<CustomResponse<CustomImUserFlowerRobResult>>(dataStr, object : TypeToken<CustomResponse<CustomImUserFlowerRobResult>>() {}.getType())
        this.data = customResponse.data
    }
}
