/*
 * Renders a red packet claim notice as one coloured sentence in a chat list row. layoutViews
 * records the bound message and asks the IM SDK for the profiles of the receiver and sender IDs.
 * The sentence is then built in the callback. boundMsg is the shared state that lets a late
 * callback see that the row has since been bound to another message. An SDK error takes the same
 * path as a success with no profiles, so the sentence is still shown with empty nicknames.
 */
package com.android.chat.rainbow.ui.chat.custommsg.redpacket.holder

import android.text.SpannableString
import android.view.View
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import com.android.chat.rainbow.R
import com.android.chat.rainbow.ext.color
import com.android.chat.rainbow.ext.toColorStr
import com.android.chat.rainbow.ui.chat.custommsg.redpacket.bean.CustomImUserFlowerRobBean
import com.android.chat.rainbow.ui.chat.custommsg.redpacket.bean.CustomImUserFlowerRobResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageBaseHolder

class CustomImUserFlowerRobHolder(itemView: View?) : MessageBaseHolder<CustomImUserFlowerRobBean>(itemView) {
    private var composeView: ComposeView? = null
    var tvContent: TextView? = null
    /**
     * Message most recently passed to layoutViews. The callback compares it by identity to drop
     * results that belong to an earlier binding of this recycled holder.
     */
    private var boundMsg: CustomImUserFlowerRobBean? = null

    init {
        composeView = itemView?.findViewById(R.id.compose_view)
        tvContent = itemView?.findViewById(R.id.tvContent)
    }

    override fun getVariableLayout(): Int {
        return R.layout.tui_im_custom_grp_rob
    }

    override fun layoutViews(msg: CustomImUserFlowerRobBean?, position: Int) {
        super.layoutViews(msg, position)
        boundMsg = msg
        val data: CustomImUserFlowerRobResult? = msg?.data
        // Look up the nicknames of the receiver and the sender
        V2TIMManager.getInstance().getUsersInfo(
            mutableListOf(
                data?.toUserId, data?.fromUserId
            ),
            object : V2TIMValueCallback<List<V2TIMUserFullInfo>> {
                override fun onSuccess(t: List<V2TIMUserFullInfo>?) {
                    if (boundMsg !== msg) return
                    // Each profile is matched to the receiver (toUserId) and the sender (fromUserId)
                    // by user ID; a missing profile leaves an empty nickname.
                    val nickName1 = t?.firstOrNull { it.userID == data?.toUserId }?.nickName ?: ""
                    val nickName2 = t?.firstOrNull { it.userID == data?.fromUserId }?.nickName ?: ""

                    val toUserIdStr = returnGiftStr(data?.toUserId ?: "", nickName1)
                    val fromUserIdStr = returnGiftStr(data?.fromUserId ?: "", nickName2)

                    // The joining text is three characters and the tail is four (two, then two),
                    // and the span offsets below depend on this. For example, name parts of length
                    // 5 and 4 give spans 0..5, 5..8, 8..12, 12..14 and 14..16 in a 16-character
                    // string.
                    val str = SpannableString(toUserIdStr + "领取了" + fromUserIdStr + "的 红包")

                    toColorStr(str, 0..toUserIdStr.length, color(tvContent?.context!!, R.color.color_7FA9EF))
                    toColorStr(str, toUserIdStr.length..(toUserIdStr.length + 3), color(tvContent?.context!!, R.color.color_888888))
                    toColorStr(str, (toUserIdStr.length + 3)..(toUserIdStr.length + 3 + fromUserIdStr.length), color(tvContent?.context!!, R.color.color_7FA9EF))
                    toColorStr(str, (toUserIdStr.length + 3 + fromUserIdStr.length)..(toUserIdStr.length + 3 + fromUserIdStr.length + 2), color(tvContent?.context!!, R.color.color_888888))
                    toColorStr(str, (toUserIdStr.length + 3 + fromUserIdStr.length + 2)..(toUserIdStr.length + 3 + fromUserIdStr.length + 4), color(tvContent?.context!!, R.color.color_F2C593))

                    tvContent?.visibility = View.VISIBLE
                    tvContent?.text = str

                }

                // Falls back to the success path with a null list, so both nicknames become empty
                // and the notice is still drawn from the IDs alone.
                override fun onError(code: Int, desc: String?) {
                    onSuccess(null)
                }
            }
        )
    }
}
