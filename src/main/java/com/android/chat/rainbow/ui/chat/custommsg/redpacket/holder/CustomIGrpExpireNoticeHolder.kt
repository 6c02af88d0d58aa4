/*
 * Turns a group red packet expiry message into one line of text inside the shared notice layout.
 */
package com.android.chat.rainbow.ui.chat.custommsg.redpacket.holder

import android.view.View
import android.widget.TextView
import com.android.chat.rainbow.R
import com.android.chat.rainbow.ui.chat.custommsg.redpacket.bean.CustomGrpExpireNoticeBean
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageBaseHolder

/**
 * 群聊红包过期通知：红包过期，未领取的金额退回原账户
 */
class CustomIGrpExpireNoticeHolder(itemView: View?) : MessageBaseHolder<CustomGrpExpireNoticeBean>(itemView) {
    private var tvContent: TextView? = itemView?.findViewById(R.id.tvContent)

    override fun getVariableLayout(): Int {
        return R.layout.tui_im_custom_grp_rob
    }

    override fun layoutViews(msg: CustomGrpExpireNoticeBean?, position: Int) {
        super.layoutViews(msg, position)
        val data = msg?.getData()
        // Set visible on every bind, so a reused view always shows the text.
        tvContent?.visibility = View.VISIBLE
        // The amount is inserted as sent: money "12.50" gives ￥12.50 in the sentence, and a
        // missing amount leaves ￥ with nothing after it.
        tvContent?.text = "群红包已过期，未领取的￥${data?.money ?: ""}已退回原账户"
    }
}
