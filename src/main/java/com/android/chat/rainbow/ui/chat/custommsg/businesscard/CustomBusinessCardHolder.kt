/*
 * Renders a business-card custom message inside a chat list row. The holder supplies the row
 * layout, removes the bubble background and padding, and passes the message data to a Compose
 * view.
 */
package com.android.chat.rainbow.ui.chat.custommsg.businesscard

import android.view.View
import androidx.compose.ui.platform.ComposeView
import com.android.chat.rainbow.R
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder

class CustomBusinessCardHolder(val view : View) : MessageContentHolder<CustomBusinessCardBean>(view) {
    private val composeView: ComposeView? = itemView?.findViewById(R.id.compose_view)
    override fun getVariableLayout(): Int {
        return R.layout.tui_im_custom_grp_rob
    }

    override fun layoutVariableViews(msg: CustomBusinessCardBean?, position: Int) {
        setMessageBubbleBackground(0)
        setMessageBubbleZeroPadding()
        val result = msg?.getData()
        // Each bind replaces the earlier Compose content, so a recycled row shows the current
        // message.
        composeView?.setContent {
            BusinessCardContent(
                data = result,
                context = view.context
            )
        }
    }

}
