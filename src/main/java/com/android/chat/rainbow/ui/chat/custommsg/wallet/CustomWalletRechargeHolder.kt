/*
 * Binds a recharge message to the shared notice card, showing its amount and time.
 */
package com.android.chat.rainbow.ui.chat.custommsg.wallet

import android.view.View
import androidx.compose.ui.platform.ComposeView
import com.android.chat.rainbow.R
import com.android.chat.rainbow.ui.chat.custommsg.NoticeCardContent
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageBaseHolder

/**
 * 充值通知
 */
class CustomWalletRechargeHolder(itemView: View?) : MessageBaseHolder<CustomWalletRechargeBean>(itemView) {
    private val composeView: ComposeView? = itemView?.findViewById(R.id.compose_view)

    override fun getVariableLayout(): Int {
        return R.layout.tui_im_custom_system_notice
    }

    override fun layoutViews(msg: CustomWalletRechargeBean?, position: Int) {
        super.layoutViews(msg, position)
        val data = msg?.data
        composeView?.setContent {
            // No explanation is passed, so the card has only the title and whichever of the two
            // rows have values; with no time, only the amount row is shown.
            NoticeCardContent(
                title = "充值通知",
                explain = null,
                rows = listOf("充值金额" to data?.money, "充值时间" to data?.createTime)
            )
        }
    }
}
