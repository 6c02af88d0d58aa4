/*
 * Gson model of the recharge payload; every field is nullable, so keys missing from the JSON stay
 * null.
 */
package com.android.chat.rainbow.ui.chat.custommsg.wallet

import com.google.gson.annotations.SerializedName

data class CustomWalletRechargeResult(
    @SerializedName("createTime")
    val createTime: String?,
    @SerializedName("money")
    val money: String?,
    @SerializedName("type")
    val type: String?
)
