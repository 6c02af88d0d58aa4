/*
 * Models a group record received as JSON as a Kotlin data class, with Gson filling each
 * constructor property from the key named in its @SerializedName. Every property is nullable, so a
 * key missing from the payload leaves that property null instead of failing, and callers must
 * null-check before use. As a data class, it gets equals, hashCode, copy and toString built from
 * all the listed properties.
 */
package com.android.chat.rainbow.bean

import com.google.gson.annotations.SerializedName

data class CreateGroupResultBean(
    @SerializedName("addressDetail")
    val addressDetail: String?,
    @SerializedName("allowCardJoin")
    val allowCardJoin: Boolean?,
    @SerializedName("allowInviteJoin")
    val allowInviteJoin: Boolean?,
    @SerializedName("allowScanJoin")
    val allowScanJoin: Boolean?,
    @SerializedName("allowSearch")
    val allowSearch: Boolean?,
    @SerializedName("allowSearchJoin")
    val allowSearchJoin: Boolean?,
    @SerializedName("banned")
    val banned: Boolean?,
    @SerializedName("city")
    val city: String?,
    @SerializedName("county")
    val county: String?,
    @SerializedName("createTime")
    val createTime: String?,
    @SerializedName("delFlag")
    val delFlag: Int?,
    @SerializedName("disableCall")
    val disableCall: Boolean?,
    @SerializedName("disableImg")
    val disableImg: Boolean?,
    @SerializedName("disableJoin")
    val disableJoin: Boolean?,
    @SerializedName("disableLink")
    val disableLink: Boolean?,
    @SerializedName("disableReason")
    val disableReason: String?,
    @SerializedName("disableRob")
    val disableRob: Boolean?,
    @SerializedName("distance")
    val distance: Int?,
    @SerializedName("id")
    val id: Int?,
    @SerializedName("img")
    val img: String?,
    @SerializedName("inGroup")
    val inGroup: Boolean?,
    @SerializedName("introduce")
    val introduce: String?,
    @SerializedName("isPublic")
    val isPublic: Boolean?,
    @SerializedName("isRecommend")
    val isRecommend: Boolean?,
    @SerializedName("joinNeedVerify")
    val joinNeedVerify: Boolean?,
    @SerializedName("lat")
    val lat: Int?,
    @SerializedName("level")
    val level: Int?,
    @SerializedName("lng")
    val lng: Int?,
    @SerializedName("maxManageNum")
    val maxManageNum: Int?,
    @SerializedName("maxUserNum")
    val maxUserNum: Int?,
    @SerializedName("memberProtection")
    val memberProtection: Boolean?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("nicknameProtection")
    val nicknameProtection: Boolean?,
    @SerializedName("no")
    val no: String?,
    @SerializedName("notice")
    val notice: String?,
    @SerializedName("province")
    val province: String?,
    @SerializedName("spellServiceCategoryIdList")
    val spellServiceCategoryIdList: List<Any>?,
    @SerializedName("spellServiceCategoryNameList")
    val spellServiceCategoryNameList: List<Any>?,
    @SerializedName("status")
    val status: Int?,
    @SerializedName("tips")
    val tips: String?,
    @SerializedName("userId")
    val userId: Int?,
    @SerializedName("userNum")
    val userNum: Int?
)
