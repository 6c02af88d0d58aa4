/*
 * Binds a withdrawal message to the shared notice card, with the reason as the explanation and up
 * to six rows.
 */
package com.android.chat.rainbow.ui.chat.custommsg.wallet

import android.view.View
import androidx.compose.ui.platform.ComposeView
import com.android.chat.rainbow.R
import com.android.chat.rainbow.ui.chat.custommsg.NoticeCardContent
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageBaseHolder

/**
 * 提现通知
 */
class CustomWalletWithdrawHolder(itemView: View?) : MessageBaseHolder<CustomWalletWithdrawBean>(itemView) {
    private val composeView: ComposeView? = itemView?.findViewById(R.id.compose_view)

    override fun getVariableLayout(): Int {
        return R.layout.tui_im_custom_system_notice
    }

    override fun layoutViews(msg: CustomWalletWithdrawBean?, position: Int) {
        super.layoutViews(msg, position)
        val data = msg?.data
        composeView?.setContent {
            // Rows keep this order and empty values drop out, so a withdrawal with no fee and no
            // card info shows four rows: amount, actual amount, time and order number.
            NoticeCardContent(
                title = "提现通知",
                explain = data?.reason,
                rows = listOf(
                    "提现金额" to data?.money,
                    "手续费" to data?.proceMoney,
                    "实际到账" to data?.actualMoney,
                    "提现账户" to data?.cardInfo,
                    "提现时间" to data?.createTime,
                    "订单号" to data?.userOrderNo
                )
            )
        }
    }
}
