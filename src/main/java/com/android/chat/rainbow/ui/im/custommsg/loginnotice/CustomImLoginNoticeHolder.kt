/*
 * TUIKit message holder for the account login notice. It supplies tui_im_custom_system_notice as
 * the variable layout and renders the card with Compose. Each bind replaces the ComposeView's
 * content with a NoticeCardContent built from the message's data. Missing data leaves every row
 * value null and uses the default title.
 */
package com.android.chat.rainbow.ui.im.custommsg.loginnotice

import android.view.View
import androidx.compose.ui.platform.ComposeView
import com.android.chat.rainbow.R
import com.android.chat.rainbow.ui.chat.custommsg.NoticeCardContent
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageBaseHolder

/**
 * 账号登录通知
 */
class CustomImLoginNoticeHolder(itemView: View?) : MessageBaseHolder<CustomImLoginNoticeBean>(itemView) {
    /**
     * This is looked up once when the holder is built. If it is null, binding shows nothing new.
     */
    private val composeView: ComposeView? = itemView?.findViewById(R.id.compose_view)

    override fun getVariableLayout(): Int {
        return R.layout.tui_im_custom_system_notice
    }

    override fun layoutViews(msg: CustomImLoginNoticeBean?, position: Int) {
        super.layoutViews(msg, position)
        val data = msg?.data
        // setContent replaces any earlier content, so a recycled holder shows only the current
        // message.
        composeView?.setContent {
            NoticeCardContent(
                title = data?.title ?: "登录提醒",
                explain = data?.explain,
                rows = listOf(
                    "登录时间" to data?.loginTime,
                    "登录IP" to data?.loginIp,
                    "登录方式" to data?.loginStyle,
                    "备注" to data?.remark
                )
            )
        }
    }
}
