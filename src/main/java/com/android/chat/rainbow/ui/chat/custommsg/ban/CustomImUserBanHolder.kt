/*
 * Binds an account-disable message to the shared notice card, mapping its reason and its start and
 * end times.
 */
package com.android.chat.rainbow.ui.chat.custommsg.ban

import android.view.View
import androidx.compose.ui.platform.ComposeView
import com.android.chat.rainbow.R
import com.android.chat.rainbow.ui.chat.custommsg.NoticeCardContent
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageBaseHolder

/**
 * 账号禁用通知
 */
class CustomImUserBanHolder(itemView: View?) : MessageBaseHolder<CustomImUserBanBean>(itemView) {
    /**
     * Looked up once from the item view; if it is null, layoutViews draws no card.
     */
    private val composeView: ComposeView? = itemView?.findViewById(R.id.compose_view)

    override fun getVariableLayout(): Int {
        return R.layout.tui_im_custom_system_notice
    }

    override fun layoutViews(msg: CustomImUserBanBean?, position: Int) {
        super.layoutViews(msg, position)
        val data = msg?.data
        // The content is set again on every bind, so a recycled holder shows the current message;
        // a missing time drops its row.
        composeView?.setContent {
            NoticeCardContent(
                title = "账号禁用通知",
                explain = data?.reason,
                rows = listOf("开始时间" to data?.startTime, "结束时间" to data?.endTime)
            )
        }
    }
}
