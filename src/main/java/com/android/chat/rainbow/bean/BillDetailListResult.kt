/*
 * Holds one bill-detail entry that Gson builds from JSON using the keys named in each
 * SerializedName; every field is nullable, so a key missing from the JSON leaves its field null.
 */
package com.android.chat.rainbow.bean

import com.google.gson.annotations.SerializedName

/**
 * Uses the same JSON keys as BillDetailResult, but here id is read as a String and attrList holds
 * AttrBillDetail items.
 */
data class BillDetailListResult(
    @SerializedName("afterMoney")
    val afterMoney: String?,
    @SerializedName("attrList")
    val attrList: List<AttrBillDetail>?,
    @SerializedName("createTime")
    val createTime: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("id")
    val id: String?,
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
