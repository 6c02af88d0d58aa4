/*
 * Gson maps each blacklist row into this type; pinyin has no JSON name and is set after loading by
 * copying each record.
 */
package com.android.chat.rainbow.ui.setting.blacklist

import com.google.gson.annotations.SerializedName

data class UserBlackListResult(
	@SerializedName("createTime")
	val createTime: String?,
	@SerializedName("head")
	val head: String?,
	@SerializedName("userId")
	val userId: Int?,
	@SerializedName("username")
	val username: String?,

	var pinyin:String
)
