/*
 * Carries the details of a single bill, filled by Gson from the JSON keys given in each
 * SerializedName.
 */
package com.android.chat.rainbow.bean

import com.google.gson.annotations.SerializedName

/**
 * Uses the same keys as BillDetailListResult, but id arrives as an Int and attrList as KVBean
 * items; any field may be null.
 */
data class BillDetailResult(
    @SerializedName("afterMoney")
    val afterMoney: String?,
    @SerializedName("attrList")
    val attrList: List<KVBean>?,
    @SerializedName("createTime")
    val createTime: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("id")
    val id: Int?,
    @SerializedName("img")
    val img: String?,
    @SerializedName("money")
    val money: String?,
    @SerializedName("objectId")
    val objectId: Int?,
    @SerializedName("objectType")
    val objectType: Int?,
    @SerializedName("type")
    val type: Int?
)
