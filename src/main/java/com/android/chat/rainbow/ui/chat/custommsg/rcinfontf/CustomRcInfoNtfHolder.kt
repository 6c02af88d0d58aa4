/*
 * Shows a plain notice message as text in the shared tui_im_custom_grp_rob layout.
 */
package com.android.chat.rainbow.ui.chat.custommsg.rcinfontf

import android.view.View
import android.widget.TextView
import com.android.chat.rainbow.R
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageBaseHolder

/**
 * 小灰条通知：居中显示通知文字
 */
class CustomRcInfoNtfHolder(itemView: View?) : MessageBaseHolder<CustomRcInfoNtfBean>(itemView) {
    private val tvContent: TextView? = itemView?.findViewById(R.id.tvContent)

    override fun getVariableLayout(): Int {
        return R.layout.tui_im_custom_grp_rob
    }

    override fun layoutViews(msg: CustomRcInfoNtfBean?, position: Int) {
        super.layoutViews(msg, position)
        // Made visible on every bind, whatever state the shared layout's view was left in; a null
        // message shows empty text.
        tvContent?.visibility = View.VISIBLE
        tvContent?.text = msg?.data?.message ?: ""
    }
}
