/*
 * Maps one bank entry from JSON through Gson, each SerializedName matching its property name.
 */
package com.android.chat.rainbow.bean

import com.google.gson.annotations.SerializedName

/**
 * The quota fields stay strings, while delFlag, id, sort and way are integers; remark is typed
 * Any, so Gson fills it with whatever the JSON holds, such as a string, number or map.
 */
data class BankSportListData(
    @SerializedName("alias")
    var alias: String,
    @SerializedName("bgImg")
    var bgImg: String,
    @SerializedName("code")
    var code: String,
    @SerializedName("createTime")
    var createTime: String,
    @SerializedName("dayQuota")
    var dayQuota: String,
    @SerializedName("delFlag")
    var delFlag: Int,
    @SerializedName("id")
    var id: Int,
    @SerializedName("logo")
    var logo: String,
    @SerializedName("mouthQuota")
    var mouthQuota: String,
    @SerializedName("name")
    var name: String,
    @SerializedName("remark")
    var remark: Any,
    @SerializedName("singleQuota")
    var singleQuota: String,
    @SerializedName("sort")
    var sort: Int,
    @SerializedName("way")
    var way: Int
)
