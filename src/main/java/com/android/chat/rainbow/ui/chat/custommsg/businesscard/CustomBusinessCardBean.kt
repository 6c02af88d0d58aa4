/*
 * Turns a business-card custom message into a CustomBusinessCardResult. onProcessMessage decodes
 * the custom element bytes as text, parses them as a CustomResponse envelope and stores its data,
 * which getData returns. The list preview is the fixed label from onGetDisplayString.
 */
package com.android.chat.rainbow.ui.chat.custommsg.businesscard

import com.android.chat.rainbow.ui.chat.custommsg.CustomResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean

class CustomBusinessCardBean : TUIMessageBean() {
    companion object {
        const val BUSINESS_ID = "IM:Friend:Card"
    }

    private var friendsResult: CustomBusinessCardResult? = null

    fun getData(): CustomBusinessCardResult? {
        return friendsResult
    }

    override fun onGetDisplayString(): String {
        return "[名片]"
    }

    override fun onProcessMessage(v2TIMMessage: V2TIMMessage?) {
        val string = String(v2TIMMessage?.customElem?.data ?: ByteArray(0))
        // The anonymous TypeToken subclass keeps the nested generic type at runtime, so Gson
        // builds the card result inside the envelope rather than a plain map.
        val customEvaluation = Gson().fromJson<CustomResponse<CustomBusinessCardResult>>(
            string,
            object : TypeToken<CustomResponse<CustomBusinessCardResult>>() {}.type
        )
        friendsResult = customEvaluation.data
    }

}
