/*
 * Describes one recharge option that Gson reads from the annotated JSON keys.
 */
package com.android.chat.rainbow.bean

import com.google.gson.annotations.SerializedName

/**
 * The three price fields and isSelect are var, so they can be reassigned after parsing.
 */
data class RechargeResult(
    @SerializedName("arrivalMoney") var arrivalMoney: String?,
    @SerializedName("createTime") val createTime: String?,
    @SerializedName("delFlag") val delFlag: Int?,
    @SerializedName("id") val id: Int?,
    @SerializedName("name") val name: String?,
    @SerializedName("originalPrice") var originalPrice: String?,
    @SerializedName("price") var price: String?,
    @SerializedName("sort") val sort: Int?,
    var isSelect: Boolean = false,//是否被选中
)
