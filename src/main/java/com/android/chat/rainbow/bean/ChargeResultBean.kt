package com.android.chat.rainbow.bean

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

/**
 * 充值响应实体
 */
data class ChargeResultBean(
    @SerializedName("rightText")
    val rightText: String?,
    @SerializedName("leftText")
    val leftText: String?,
    @SerializedName("money")
    val money: BigDecimal?
)
