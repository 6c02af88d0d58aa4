/*
 * Turns a one-to-one red packet expiry message into one line of text inside the shared notice
 * layout.
 */
package com.android.chat.rainbow.ui.chat.custommsg.redpacket.holder

import android.view.View
import android.widget.TextView
import com.android.chat.rainbow.R
import com.android.chat.rainbow.ui.chat.custommsg.redpacket.bean.CustomUserFlowerExpireNoticeBean
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageBaseHolder

/**
 * 单聊红包过期通知：红包过期，金额退回原账户
 */
class CustomUserFlowerExpireNoticeHolder(itemView: View?) : MessageBaseHolder<CustomUserFlowerExpireNoticeBean>(itemView) {
    private var tvContent: TextView? = itemView?.findViewById(R.id.tvContent)

    override fun getVariableLayout(): Int {
        return R.layout.tui_im_custom_grp_rob
    }

    override fun layoutViews(msg: CustomUserFlowerExpireNoticeBean?, position: Int) {
        super.layoutViews(msg, position)
        val data = msg?.data
        // Set visible on every bind, so a reused view always shows the text.
        tvContent?.visibility = View.VISIBLE
        // Money "8" reads as ￥8 in the text; a null message or amount leaves the ￥ sign with no
        // number.
        tvContent?.text = "红包已过期，￥${data?.money ?: ""}已退回原账户"
    }
}
