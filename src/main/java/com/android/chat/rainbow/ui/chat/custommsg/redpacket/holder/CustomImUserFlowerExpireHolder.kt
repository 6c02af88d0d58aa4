/*
 * Shows a fixed notice that a red packet expired and was returned to the original account. It uses
 * the older tui_im_custom_grp_rob layout, and the shown text does not depend on the message
 * content.
 */
package com.android.chat.rainbow.ui.chat.custommsg.redpacket.holder

import android.view.View
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import com.android.chat.rainbow.R
import com.android.chat.rainbow.ui.chat.custommsg.redpacket.bean.CustomImUserFlowerExpireBean
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageBaseHolder

/**
 * 红包领取过期了
 **/
class CustomImUserFlowerExpireHolder(itemView: View?) : MessageBaseHolder<CustomImUserFlowerExpireBean>(itemView) {
    private var composeView: ComposeView? = null
    private var tvContent: TextView?=null

    init {
        composeView = itemView?.findViewById(R.id.compose_view)
        tvContent = itemView?.findViewById(R.id.tvContent)
    }

    override fun getVariableLayout(): Int {
        return R.layout.tui_im_custom_grp_rob
    }

    override fun layoutViews(msg: CustomImUserFlowerExpireBean?, position: Int) {
        super.layoutViews(msg, position)
        val data = msg?.data
        // Set visible on every bind. The text is constant, so no stale-bind guard or name lookup
        // is needed.
        tvContent?.visibility = View.VISIBLE
        tvContent?.text="红包已过期，自动退回原账户"
    }
}
