/*
 * Decodes a group red-packet claim custom message and builds an HTML preview line from it.
 * onProcessMessage parses the custom element's JSON bytes through Gson into a CustomResponse
 * wrapper and stores its data. onGetDisplayString reads that stored data, so until processing has
 * run it renders with empty ids and names.
 */
package com.android.chat.rainbow.ui.chat.custommsg.redpacket.bean

import android.text.TextUtils
import com.android.chat.rainbow.ui.chat.custommsg.CustomResponse
import com.android.chat.rainbow.ui.chat.custommsg.redpacket.holder.returnGiftStr
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean

class CustomImGrpRobBean : TUIMessageBean() {
    companion object {
        const val BUSINESS_ID = "IM:GRP:Rob"
    }


    private var data: CustomImGrpRobResult? = null


    override fun onGetDisplayString(): String {
        val cc1 = returnGiftStr(data?.robUserId ?: "", data?.robUsername ?: "")
        // The grabber's resolved text cc1 is passed as the third argument when the sender's text
        // is resolved.
        val cc2 = returnGiftStr(data?.sendUserId ?: "", data?.sendUsername ?: "", cc1)
        // Both names are HTML-escaped before going into font tags, so a character such as < in a
        // nickname shows as text instead of markup.
        return "<font color='#476DF3'>${TextUtils.htmlEncode(cc1)}</font><font color='#888888'>领取了</font><font color='#476DF3'>${TextUtils.htmlEncode(cc2)}</font><font color='#888888'>的</font><font color='#F2C593'>红包</font>"
    }

    override fun onProcessMessage(msg: V2TIMMessage?) {
        val data = msg?.customElem?.data ?: byteArrayOf()
        val jsonStr = String(data)
        val customResponse: CustomResponse<CustomImGrpRobResult> = Gson().fromJson(
            jsonStr, object : TypeToken<CustomResponse<CustomImGrpRobResult>>() {}.type
        )
        this.data = customResponse.data

    }

    fun getData(): CustomImGrpRobResult? {
        return data
    }

}
