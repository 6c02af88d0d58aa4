/*
 * Turns a group-helper custom IM message into one line of display text. onProcessMessage parses
 * the JSON payload of the message's custom element and stores the result in data.
 * onGetDisplayString later reads data and builds a sentence for the event type. Parsing has to
 * happen first, because data starts out null and the display string stays empty until data is set.
 * Names and counts are passed through toColorHtmlStr before they are joined into the sentence.
 */
package com.android.chat.rainbow.ui.chat.custommsg.grouphelper

import com.android.chat.rainbow.bean.UserInfoResultBean
import com.android.chat.rainbow.ext.getUserInfo
import com.android.chat.rainbow.ui.chat.custommsg.CustomResponse
import com.android.chat.rainbow.ui.chat.custommsg.groupnotice.CustomGroupNoticeResult
import com.android.chat.rainbow.ui.chat.custommsg.groupnotice.GroupAssistantData
import com.android.chat.rainbow.ui.chat.custommsg.groupnotice.JoinUserListData
import com.android.chat.rainbow.ui.chat.custommsg.groupnotice.retrunNameStr
import com.android.chat.rainbow.ui.chat.custommsg.groupnotice.toColorHtmlStr
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.imsdk.v2.V2TIMCustomElem
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean

class CustomGroupHelperBean : TUIMessageBean() {

    companion object {
        const val BUSINESS_ID = "IM:GroupHelper"
    }

    /**
     * Parsed payload, which only onProcessMessage assigns; it stays null until a message has been
     * processed.
     */
    var data: CustomGroupNoticeResult? = null
        private set


    /**
     * Picks a template by the event type string and fills it from customData.attr; the result
     * stays empty when data is missing or the type matches no branch.
     */
    override fun onGetDisplayString(): String {
        val customData: GroupAssistantData? = data?.data
        var content = ""
        // Returns the empty string both when nothing has been parsed and when the payload has no
        // type, so callers get text in every case.
        if (customData == null || customData.type == null) return content
        when (customData.type) {
            // 创建群
            "Create" -> {
                content =
                    "${toColorHtmlStr(retrunNameStr(customData.attr.bossId, customData.attr.bossUsername))}已创建该群聊"
            }
            // 拉人入群
            "InviteJoinGroup" -> {
                content =
                    "${toColorHtmlStr(retrunNameStr(customData.attr.inviteUserId.toString(), customData.attr.inviteUsername))}邀请您加入群聊"
            }
            // 加入群聊
            "JoinGroup" -> {
                // For a list of 3 users this yields the first user's name followed by 等3位已加入群聊,
                // while a single user gives just that name and 已加入群聊.
                content = if (customData.attr.joinUserList.size > 1) {
                    "${toColorHtmlStr(retrunNameStr(customData.attr.joinUserList[0].id.toString(), customData.attr.joinUserList[0].username))}等${toColorHtmlStr(customData.attr.joinUserList.size.toString())}位已加入群聊"
                } else {
                    "${toColorHtmlStr(retrunNameStr(customData.attr.joinUserList[0].id.toString(), customData.attr.joinUserList[0].username))}已加入群聊"
                }
            }
            // 申请加入群聊
            "ApplyJoinGroup" -> {
                content = if (customData.attr.joinUserList.size > 1) {
                    "${toColorHtmlStr(retrunNameStr(customData.attr.joinUserList[0].id.toString(), customData.attr.joinUserList[0].username))}等${toColorHtmlStr(customData.attr.joinUserList.size.toString())}位申请加入群聊"
                } else {
                    "${toColorHtmlStr(retrunNameStr(customData.attr.joinUserList[0].id.toString(), customData.attr.joinUserList[0].username))}申请加入群聊"
                }
            }
            // 拒绝加入群聊 管理员拒绝
            "ManageRejectJoinGroup" -> {
                content =
                    "${toColorHtmlStr(retrunNameStr(customData.attr.operatorUserId, customData.attr.operatorUsername))}拒绝您加入群聊"
            }
            // 拒绝加入群聊 用户拒绝
            "UserRejectJoinGroup" -> {
                content =
                    "${toColorHtmlStr(retrunNameStr(customData.attr.joinUserId, customData.attr.joinUsername))}拒绝加入群聊"
            }
            // 被设置为管理员
            "AddManage" -> {
                content =
                    "${toColorHtmlStr(retrunNameStr(customData.attr.id, customData.attr.username))}已被设置为管理员"
            }
            // 被取消管理
            "CancelManage" -> {
                content =
                    "${toColorHtmlStr(retrunNameStr(customData.attr.id, customData.attr.username))}已被取消管理员"
            }
            // 被踢出群聊
            "KickedUser" -> {
                // Looks up the current user so the message can be phrased from their own point of
                // view when they are among those removed.
                val userInfo: UserInfoResultBean? = getUserInfo(this)
                // When userInfo is null the predicate is false for every entry, so the code falls
                // through to the third-person wording below.
                val kickedUser = customData.attr.kickedUserList.find { userInfo != null && it.id == userInfo.id }
                // A match means the viewer was removed, and the sentence names 你 instead of
                // listing the removed users.
                if (kickedUser != null) {
                    content = "已将${toColorHtmlStr("\"你\"")}移除群聊 处理人${toColorHtmlStr(customData.attr.operatorUsername)}"
                } else {
                    content =
                        if (customData.attr.kickedUserList.size > 1) {
                            "${toColorHtmlStr(retrunNameStr(customData.attr.kickedUserList[0].id.toString(), customData.attr.kickedUserList[0].username))}等${toColorHtmlStr(customData.attr.kickedUserList.size.toString())}位被移除该群聊  处理人${toColorHtmlStr(customData.attr.operatorUsername)}"
                        } else {
                            "${toColorHtmlStr(retrunNameStr(customData.attr.kickedUserList[0].id.toString(), customData.attr.kickedUserList[0].username))}被移除该群聊  处理人${toColorHtmlStr(customData.attr.operatorUsername)}"
                        }
                }
            }
            // 退出群聊
            "Quit" -> {
                content =
                    "${toColorHtmlStr(retrunNameStr(customData.attr.quitUserId, customData.attr.quitUsername))}退出群聊"
            }
            // 转让群聊
            "Transfer" -> {
                content =
                    "${toColorHtmlStr(retrunNameStr(customData.attr.oldBossId, customData.attr.oldBossUsername))}已将群聊转让给${toColorHtmlStr(retrunNameStr(customData.attr.newBossId, customData.attr.newBossUsername))}"
            }
            // 封禁群聊
            "Disable" -> {
                // The disable reason is shown as received, without the colour wrapping used by the
                // other branches.
                content = customData.attr.disableReason
            }
            // 解散群聊
            "Dismiss" -> {
                content =
                    "${toColorHtmlStr(retrunNameStr(customData.attr.bossId, customData.attr.bossUsername))}已解散该群聊"
            }
        }
        return content
    }

    /**
     * Decodes the custom element's bytes as a string; a null message or element yields an empty
     * byte array here.
     */
    override fun onProcessMessage(v2TIMMessage: V2TIMMessage?) {
        val str = String(v2TIMMessage?.customElem?.data ?: ByteArray(0))
        // The TypeToken keeps the full generic type, so Gson can build the nested
        // CustomGroupNoticeResult instead of a plain map.
        val typeToken = object : TypeToken<CustomResponse<CustomGroupNoticeResult>>() {}.type
        val customData = Gson().fromJson<CustomResponse<CustomGroupNoticeResult>>(str, typeToken)
        // Only the inner result is kept, and the CustomResponse wrapper is dropped.
        data = customData.data
    }
}
