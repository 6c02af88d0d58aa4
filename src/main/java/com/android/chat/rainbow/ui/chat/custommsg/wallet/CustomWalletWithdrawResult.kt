/*
 * Carries one wallet withdrawal record for Gson, mapping each JSON key to a same-named nullable
 * property; amounts stay strings, so no number parsing or rounding happens here, and missing keys
 * leave null.
 */
package com.android.chat.rainbow.ui.chat.custommsg.wallet

import com.google.gson.annotations.SerializedName

data class CustomWalletWithdrawResult(
    @SerializedName("actualMoney")
    val actualMoney: String?,

    //提现的卡信息
    @SerializedName("cardInfo")
    val cardInfo: String?,

    //提现时间
    @SerializedName("createTime")
    val createTime: String?,

    @SerializedName("kind")
    val kind: Int?,

    //本次提现金额
    @SerializedName("money")
    val money: String?,

    @SerializedName("proceMoney")
    val proceMoney: String?,

    @SerializedName("reason")
    val reason: String?,

    @SerializedName("type")
    val type: String?,

    //提现订单
    @SerializedName("userOrderNo")
    val userOrderNo: String?
)
