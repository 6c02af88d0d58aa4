/*
 * Turns a group-notice custom message into display HTML. onProcessMessage parses the message's
 * custom bytes as UTF-8 JSON with Gson and stores the inner result in data. onGetDisplayString
 * then switches on the payload's type and marks names with retrunNameStr and toColorHtmlStr. The
 * text is empty until onProcessMessage has run, and for any type not listed.
 */
package com.android.chat.rainbow.ui.chat.custommsg.groupnotice

import com.android.chat.rainbow.ui.chat.custommsg.CustomResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import kotlin.text.Charsets

class CustomGroupNoticeBean : TUIMessageBean() {
    companion object {
        const val BUSINESS_ID = "IM:GroupNotice"
    }

    /**
     * Null until onProcessMessage runs; every branch reads it through safe calls, so a null at any
     * level yields an empty string.
     */
    private var data: CustomGroupNoticeResult? = null

    override fun onGetDisplayString(): String {
        // A branch yields null when attr is absent, and the trailing elvis maps that to "".
        // Example: JoinGroup with three users, the first being the current user, gives <font
        // color='#476DF3'>您</font>等<font color='#476DF3'>3</font>位已加入群聊.
        return when (data?.data?.type) {
            "KickedUser" -> {
                // Only the first kicked user is named, so kickedUserList must be non-empty; with
                // more than one the count is appended, and the operator is named either way.
                data?.data?.attr?.let {
                    "${toColorHtmlStr(retrunNameStr(it.kickedUserList[0].id.toString(),it.kickedUserList[0].username))}${if (it.kickedUserList.size > 1) "等${toColorHtmlStr(it.kickedUserList.size.toString())}位被移除该群聊  处理人${toColorHtmlStr(it.operatorUsername)}" else "被移除该群聊  处理人${toColorHtmlStr(it.operatorUsername)}"}"
                }
            }

            "Create" -> {
                data?.data?.attr?.let {
                    "${toColorHtmlStr(retrunNameStr(it.bossId.toString(),it.bossUsername))}已创建该群聊"
                }
            }

            "Dismiss" -> {
                data?.data?.attr?.let {
                    "${toColorHtmlStr(retrunNameStr(it.bossId.toString(),it.bossUsername))}已解散该群聊"

                }
            }

            "Quit" -> {
                data?.data?.attr?.let {
                    return "${toColorHtmlStr(retrunNameStr(it.quitUserId,it.quitUsername))}退出群聊"
                }
            }

            "InviteJoinGroup" -> {
                data?.data?.attr?.let {
                    "${
                        toColorHtmlStr(
                            retrunNameStr(it.inviteUserId.toString(),it.inviteUsername)
                        )
                    }邀请您加入群聊"
                }
            }

            "JoinGroup" -> {
                // Same first-entry-plus-count pattern as KickedUser, and ApplyJoinGroup differs
                // only in its suffix.
                data?.data?.attr?.let {
                    "${toColorHtmlStr(retrunNameStr(it.joinUserList[0].id.toString(),it.joinUserList[0].username))}${if (it.joinUserList.size > 1) "等${toColorHtmlStr(it.joinUserList.size.toString())}位已加入群聊" else "已加入群聊"}"
                }
            }

            "ApplyJoinGroup" -> {
                data?.data?.attr?.let {
                    "${toColorHtmlStr(retrunNameStr(it.joinUserList[0].id.toString(),it.joinUserList[0].username))}${if (it.joinUserList.size > 1) "等${toColorHtmlStr(it.joinUserList.size.toString())}位申请加入群聊" else "申请加入群聊"}"
                }
            }

            "AddManage" -> {
                data?.data?.attr?.let {
                    "${toColorHtmlStr(retrunNameStr(it.id.toString(),it.username))}已被设置为管理员"
                }
            }

            "CancelManage" -> {
                data?.data?.attr?.let {
                    "${toColorHtmlStr(retrunNameStr(it.id.toString(),it.username))}已被取消管理员"
                }
            }

            "Transfer" -> {
                // Both old and new boss go through retrunNameStr, so either side can read as 您.
                data?.data?.attr?.let {
                    "${toColorHtmlStr(retrunNameStr(it.oldBossId.toString(),it.oldBossUsername))}已将群聊转让给${toColorHtmlStr(retrunNameStr(it.newBossId.toString(),it.newBossUsername))}"
                }
            }

            "Disable" -> {
                // Shows disableReason as given, with no color wrapping.
                data?.data?.attr?.disableReason
            }

            "ManageRejectJoinGroup" -> {
                data?.data?.attr?.let {
                    "${
                        toColorHtmlStr(
                            retrunNameStr(it.operatorUserId,it.operatorUsername)
                        )}拒绝您加入群聊"
                }
            }
            "UserRejectJoinGroup" -> {
                data?.data?.attr?.let {
                    "${
                        toColorHtmlStr(
                            retrunNameStr(it.joinUserId,it.joinUsername)
                        )}拒绝加入群聊"
                }
            }
            else -> {
                ""
            }
        } ?: ""
    }

    override fun onProcessMessage(v2TIMMessage: V2TIMMessage?) {
        // A missing custom element becomes an empty byte array before UTF-8 decoding.
        val data = String(
            v2TIMMessage?.customElem?.data
                ?: "".toByteArray(),
            Charsets.UTF_8
        )
        // The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson builds
        // the nested typed objects rather than plain maps.
        val jsonResult: CustomResponse<CustomGroupNoticeResult> = Gson().fromJson(
            data,
            object : TypeToken<CustomResponse<CustomGroupNoticeResult>>() {}.type
        )
        // Only the wrapper's data is kept; the rest of CustomResponse is dropped.
        this.data = jsonResult.data
    }

    fun getData() = this.data
}
