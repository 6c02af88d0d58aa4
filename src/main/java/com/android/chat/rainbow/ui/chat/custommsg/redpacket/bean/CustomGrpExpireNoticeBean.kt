/*
 * Turns a group red-packet expiry custom message into a bean. onProcessMessage reads the custom
 * element's bytes as a JSON string, and Gson parses it into a CustomResponse wrapper whose data is
 * kept for getData. The list preview text is a fixed label that does not depend on that data.
 */
package com.android.chat.rainbow.ui.chat.custommsg.redpacket.bean

import com.android.chat.rainbow.ui.chat.custommsg.CustomResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean

class CustomGrpExpireNoticeBean : TUIMessageBean() {
    companion object {
        const val BUSINESS_ID = "IM:GRP:Expire:Notice"
    }


    /**
     * Null until onProcessMessage has run.
     */
    private var data: CustomGrpExpireNoticeResult? = null
    override fun onGetDisplayString(): String {
        return "[群聊红包过期通知]";
    }


    override fun onProcessMessage(msg: V2TIMMessage?) {
        val data = msg?.customElem?.data ?: byteArrayOf()
        val jsonStr = String(data)
        val customResponse: CustomResponse<CustomGrpExpireNoticeResult> = Gson().fromJson(
            jsonStr, object : TypeToken<CustomResponse<CustomGrpExpireNoticeResult>>() {}.type
        )
        this.data = customResponse.data

    }

     fun getData(): CustomGrpExpireNoticeResult? {
        return data
    }




}
