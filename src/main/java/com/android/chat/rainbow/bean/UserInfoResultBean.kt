/*
 * Holds one user's profile as read from JSON by Gson, with one property per JSON key named in its
 * SerializedName annotation. Gson builds the object by writing these fields directly. Every
 * property is nullable, so a key that is absent or null in the JSON comes through as null, and
 * each caller must handle that.
 */
package com.android.chat.rainbow.bean

import com.google.gson.annotations.SerializedName

/**
 * The annotations use the field target because Gson reads and writes backing fields, not Kotlin
 * properties or constructor parameters. A property can therefore be renamed in Kotlin without
 * changing the wire format, as long as its annotation string stays the same. A JSON value that
 * cannot be read as the declared type, such as text where an Int is expected, makes Gson throw a
 * JsonSyntaxException. Being a data class, its equals, hashCode, copy and toString cover every
 * property here. That means logging the object writes out values such as phone, idCard and
 * realname.
 */
data class UserInfoResultBean(

    @field:SerializedName("age")
    val age: Int?,

    @field:SerializedName("authUserId")
    val authUserId: Int?,

    @field:SerializedName("bgImg")
    val bgImg: String?,

    @field:SerializedName("birthday")
    val birthday: String?,

    @field:SerializedName("bought")
    val bought: Boolean?,

    @field:SerializedName("circleNum")
    val circleNum: Int?,

    @field:SerializedName("createDay")
    val createDay: Int?,

    @field:SerializedName("faceAuth")
    val faceAuth: Boolean?,

    @field:SerializedName("friendNum")
    val friendNum: Int?,

    @field:SerializedName("giftNum")
    val giftNum: Int?,

    @field:SerializedName("hasAddress")
    val hasAddress: Boolean?,

    @field:SerializedName("hasPassword")
    val hasPassword: Boolean?,

    @field:SerializedName("hasPayPassword")
    val hasPayPassword: Boolean?,

    @field:SerializedName("head")
    val head: String?,

    @field:SerializedName("id")
    val id: Int?,

    @field:SerializedName("idCard")
    val idCard: String?,

    @field:SerializedName("likeNum")
    val likeNum: Int?,

    @field:SerializedName("loginName")
    val loginName: String?,

    @field:SerializedName("no")
    val no: String?,

    @field:SerializedName("onlineStatus")
    val onlineStatus: Int?,

    @field:SerializedName("phone")
    val phone: String?,

    @field:SerializedName("province")
    val province: String?,

    @field:SerializedName("qr")
    val qr: String?,

    @field:SerializedName("realname")
    val realname: String?,

    @field:SerializedName("realnameAuth")
    val realnameAuth: Boolean?,

    @field:SerializedName("sex")
    val sex: Int?,

    @field:SerializedName("showCircle")
    val showCircle: Boolean?,

    @field:SerializedName("showSkill")
    val showSkill: Boolean?,

    @field:SerializedName("signature")
    val signature: String?,

    @field:SerializedName("spellAuth")
    val spellAuth: Boolean?,

    @field:SerializedName("username")
    val username: String?,

    @field:SerializedName("vip")
    val vip: Int?,

    @field:SerializedName("vipEndTime")
    val vipEndTime: String?,

    @field:SerializedName("voiceTime")
    val voiceTime: Int?,

    @field:SerializedName("voiceUrl")
    val voiceUrl: String?,

    @field:SerializedName("young")
    val young: Boolean?,

    @field:SerializedName("zodiac")
    val zodiac: String?,

    @field:SerializedName("inBlack")
    val inBlack: Boolean?,

    @field:SerializedName("remark")
    val remark: String?,

    @field:SerializedName("isFriend")
    val isFriend: Int?,

    @field:SerializedName("noBeautiful")
    val noBeautiful: Boolean?,

    @field:SerializedName("friendVerify")
    val friendVerify: Boolean?,

    @field:SerializedName("allowNoAdd")
    val allowNoAdd: Boolean?,

    @field:SerializedName("allowQrAdd")
    val allowQrAdd: Boolean?,

    @field:SerializedName("allowCardAdd")
    val allowCardAdd: Boolean?,

    @field:SerializedName("allowGroupJoin")
    val allowGroupJoin: Boolean?
)
