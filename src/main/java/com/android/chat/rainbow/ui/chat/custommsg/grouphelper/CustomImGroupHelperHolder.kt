/*
 * Renders a group-event notice inside a chat message row. layoutViews reads the event record from
 * the bound CustomGroupHelperBean and picks a sentence template by its type string. It fills in
 * user names or counts that have passed through retrunNameStr and toColorHtmlStr. The resulting
 * HTML text is parsed with HtmlCompat and shown in a TextView, hosted by AndroidView inside the
 * row's ComposeView. The ComposeView is looked up once at construction, and each later bind
 * replaces its content.
 */
package com.android.chat.rainbow.ui.chat.custommsg.grouphelper

import android.view.View
import android.widget.TextView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import com.android.chat.rainbow.R
import com.android.chat.rainbow.ui.chat.custommsg.groupnotice.JoinUserListData
import com.android.chat.rainbow.ui.chat.custommsg.groupnotice.retrunNameStr
import com.android.chat.rainbow.ui.chat.custommsg.groupnotice.toColorHtmlStr
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageBaseHolder

class CustomImGroupHelperHolder(itemView: View?) : MessageBaseHolder<CustomGroupHelperBean>(itemView) {
    /**
     * Null when the item view is null or has no view with id compose_view; in that case binding
     * sets no content.
     */
    private var composeView: ComposeView? = null

    init {
        composeView = itemView?.findViewById(R.id.compose_view)
    }

    override fun getVariableLayout(): Int {
        // Layout resource this holder returns to its base class as the variable part of the
        // message row.
        return R.layout.tui_im_custom_grp_rob
    }

    override fun layoutViews(msg: CustomGroupHelperBean?, position: Int) {
        super.layoutViews(msg, position)

        // Two-level unwrap: the bean's data holds the event record in its own data field. A null
        // at either level yields an empty text.
        val data = msg?.data
        val item = data?.let { it.data }

        // setContent runs on every bind, so a recycled row shows only the latest message.
        composeView?.setContent {

            val string = item?.let {
                // Most branches pass an id and name pair to retrunNameStr and then wrap the result
                // with toColorHtmlStr. Disable shows disableReason unchanged, and an unrecognised
                // type gives an empty string. The list-based types (ApplyJoinGroup, JoinGroup,
                // KickedUser) read only the first entry, as JoinUserListData, and expect the list
                // to hold at least one entry. With three entries the text is the first user's name
                // plus a clause holding the count 3. KickedUser also appends the operator name.
                when (item.type) {
                    "AddManage" -> "${retrunNameStr(item.attr.id, item.attr.username).toColorHtmlStr()}已被设置为管理员"
                    "ApplyJoinGroup" -> "${
                        retrunNameStr(
                            (item.attr.joinUserList[0] as JoinUserListData).id.toString(),
                            (item.attr.joinUserList[0] as JoinUserListData).username
                        ).toColorHtmlStr() + if (item.attr.joinUserList.size > 1) {
                            "等${item.attr.joinUserList.size.toString().toColorHtmlStr()}位申请加入群聊"
                        } else {
                            "申请加入群聊"
                        }
                    }"
                    "CancelManage" -> "${retrunNameStr(item.attr.id, item.attr.username).toColorHtmlStr()}已被取消管理员"
                    "Create" -> "${retrunNameStr(item.attr.bossId, item.attr.bossUsername).toColorHtmlStr()}已创建该群聊"
                    "Disable" -> "${item.attr.disableReason}"
                    "Dismiss" -> "${retrunNameStr(item.attr.bossId, item.attr.bossUsername).toColorHtmlStr()}已解散该群聊"
                    "InviteJoinGroup" -> "${retrunNameStr(item.attr.inviteUserId.toString(), item.attr.inviteUsername).toColorHtmlStr()}邀请您加入群聊"
                    "JoinGroup" -> "${
                        retrunNameStr(
                            (item.attr.joinUserList[0] as JoinUserListData).id.toString(),
                            (item.attr.joinUserList[0] as JoinUserListData).username
                        ).toColorHtmlStr() + if (item.attr.joinUserList.size > 1) {
                            "等${item.attr.joinUserList.size.toString().toColorHtmlStr()}位已加入群聊"
                        } else {
                            "已加入群聊"
                        }
                    }"
                    "KickedUser" -> "${
                        retrunNameStr(
                            (item.attr.kickedUserList[0] as JoinUserListData).id.toString(),
                            (item.attr.kickedUserList[0] as JoinUserListData).username
                        ).toColorHtmlStr() + if (item.attr.kickedUserList.size > 1) {
                            "等${item.attr.kickedUserList.size.toString().toColorHtmlStr()}位被移除该群聊" + "  处理人${item.attr.operatorUsername.toColorHtmlStr()}"
                        } else {
                            "被移除该群聊" + "  处理人${item.attr.operatorUsername.toColorHtmlStr()}"
                        }
                    }"
                    "ManageRejectJoinGroup" -> "${retrunNameStr(item.attr.operatorUserId, item.attr.operatorUsername).toColorHtmlStr()}拒绝您加入群聊"
                    "Quit" -> "${retrunNameStr(item.attr.quitUserId, item.attr.quitUsername).toColorHtmlStr()}退出群聊"
                    "Transfer" -> "${retrunNameStr(item.attr.oldBossId, item.attr.oldBossUsername).toColorHtmlStr()}已将群聊转让给${
                        retrunNameStr(
                            item.attr.newBossId,
                            item.attr.newBossUsername
                        ).toColorHtmlStr()
                    }"
                    "UserRejectJoinGroup" -> "${retrunNameStr(item.attr.joinUserId, item.attr.joinUsername).toColorHtmlStr()}拒绝加入群聊"
                    else -> ""
                }
            } ?: ""
            // 在这里使用 Jetpack Compose 代码创建 UI 内容
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                // FROM_HTML_MODE_LEGACY turns the markup produced by the helper functions into
                // styled spans.
                val spanned = HtmlCompat.fromHtml(string, HtmlCompat.FROM_HTML_MODE_LEGACY)

                // factory sets the text when the TextView is created. update sets it again
                // whenever this composition recomposes with a new spanned value.
                AndroidView(
                    factory = { context ->
                        TextView(context).apply {
                            text = spanned
                        }
                    },
                    update = { textView -> textView.text = spanned }
                )
            }
        }
    }
}
