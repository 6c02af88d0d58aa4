/*
 * Wraps a custom IM message that carries a wallet recharge notice. In the conversation list it
 * always shows as a fixed label. When the message is processed, its custom payload bytes are
 * parsed as JSON into a CustomResponse and the inner recharge result is kept in data.
 */
package com.android.chat.rainbow.ui.chat.custommsg.wallet

import com.android.chat.rainbow.ui.chat.custommsg.CustomResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import java.lang.reflect.Type

class CustomWalletRechargeBean : TUIMessageBean() {
    var data: CustomWalletRechargeResult? = null
        /**
         * Only onProcessMessage assigns this value, so it stays null until a message has been
         * processed.
         */
        private set

    override fun onGetDisplayString(): String {
        return "[充值通知]"
    }

    override fun onProcessMessage(v2TIMMessage: V2TIMMessage?) {
        // 自定义消息本身的内容
        val imCustomElem = v2TIMMessage?.customElem?.data ?: byteArrayOf()
        val json = String(imCustomElem)
        // The TypeToken keeps the generic arguments, so Gson builds a typed recharge result
        // instead of a plain map.
        val type: Type =
            object : TypeToken<CustomResponse<CustomWalletRechargeResult>>() {}.type
        val customResponse = Gson().fromJson<CustomResponse<CustomWalletRechargeResult>>(json, type)
        data = customResponse.data
    }

    companion object {
        const val BUSINESS_ID = "Wallet:Recharge"
    }

}
