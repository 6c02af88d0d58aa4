/*
 * Parses a friend-request notification from a custom message and supplies both its summary and the
 * applicant's note. onProcessMessage stores the decoded payload and copies its message into extra,
 * which the holder reads. onGetDisplayString builds an HTML line with the applicant's name in
 * colour, so it reflects the last processed message.
 */
package com.android.chat.rainbow.ui.chat.custommsg.friendntf

import com.android.chat.rainbow.ui.chat.custommsg.CustomResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean

class CustomMsgFriendNtfBean : TUIMessageBean() {

    companion object {
        const val BUSINESS_ID = "IM:FriendNtf"
    }

    private var friendsNtfMessage: CustomMsgFriendNtfResult? = null

    fun getCustomMsgFriendNtfResult(): CustomMsgFriendNtfResult? {
        return friendsNtfMessage
    }

    override fun onGetDisplayString(): String {
        // Before any message is processed, or when the username is missing, the name part is empty
        // and only the request text shows.
        val nickName = friendsNtfMessage?.sourceUsername ?: ""
        return """
        <font color='#476DF3'>$nickName</font>申请加您为好友
    """
    }

    override fun onProcessMessage(v2TIMMessage: V2TIMMessage?) {
        val string = String(v2TIMMessage?.customElem?.data ?: ByteArray(0))
        val customEvaluation = Gson().fromJson<CustomResponse<CustomMsgFriendNtfResult>>(string, object : TypeToken<CustomResponse<CustomMsgFriendNtfResult>>() {}.type)
        friendsNtfMessage = customEvaluation.data
        // A missing note becomes an empty extra, which the holder treats as having no second line.
        val message = customEvaluation.data?.message ?: ""
        setExtra(message)
    }

}
