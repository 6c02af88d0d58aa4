/*
 * Decodes a custom message saying a group red packet has been fully claimed, and renders it as an
 * HTML preview line. onProcessMessage parses the custom element's JSON through Gson into a
 * CustomResponse and stores its data. onGetDisplayString and getData both read that stored data.
 */
package com.android.chat.rainbow.ui.chat.custommsg.redpacket.bean

import android.text.TextUtils
import com.android.chat.rainbow.ui.chat.custommsg.CustomResponse
import com.android.chat.rainbow.ui.chat.custommsg.redpacket.holder.returnGiftStr
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean

/**
 * @Description 领取结束
 */
class CustomImGrpRobEndBean : TUIMessageBean() {
    companion object {
        const val BUSINESS_ID = "IM:GRP:RobEnd";
    }

    /**
     * Null until onProcessMessage has run; the preview then shows an empty sender and the text
     * "null" for betweenTime.
     */
    private var data: CustomImGrpRobEndResult? = null


    override fun onGetDisplayString(): String {
        val sb: String
        // sendType 2 and any other value resolve the sender the same way; the two templates differ
        // only by a space inside the red-packet label.
        if (data?.sendType == 2) {
            var cc1 = returnGiftStr(data?.sendUserId ?: "", data?.sendUsername ?: "")
            // A null betweenTime becomes the text "null" through toString, and that text is then
            // HTML-escaped.
            sb =  "<font color='#476DF3'>${TextUtils.htmlEncode(cc1)}</font><font color='#F2C593'>的红包 </font><font color='#476DF3'>${TextUtils.htmlEncode(data?.betweenTime.toString())}</font> 已领完"
        } else {
            val cc1 = returnGiftStr(data?.sendUserId ?: "", data?.sendUsername ?: "")
            sb =  "<font color='#476DF3'>${TextUtils.htmlEncode(cc1)}</font><font color='#F2C593'>的 红包 </font><font color='#476DF3'>${TextUtils.htmlEncode(data?.betweenTime.toString())}</font> 已领完"
        }
        return sb
    }

    override fun onProcessMessage(msg: V2TIMMessage?) {
        val data = msg?.customElem?.data ?: byteArrayOf()
        val jsonStr = String(data)
        val customResponse: CustomResponse<CustomImGrpRobEndResult> = Gson().fromJson(
            jsonStr, object : TypeToken<CustomResponse<CustomImGrpRobEndResult>>() {}.type
        )
        this.data = customResponse.data

    }

    fun getData(): CustomImGrpRobEndResult? {
        return data
    }
}
