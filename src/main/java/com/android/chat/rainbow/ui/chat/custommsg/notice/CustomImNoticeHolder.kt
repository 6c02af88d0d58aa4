package com.android.chat.rainbow.ui.chat.custommsg.notice

import android.view.View
import androidx.compose.ui.platform.ComposeView
import com.android.chat.rainbow.R
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageBaseHolder

class CustomImNoticeHolder(itemView: View?) : MessageBaseHolder<CustomImNoticeBean>(itemView) {

    private val composeView: ComposeView? = itemView?.findViewById(R.id.compose_view)

    override fun getVariableLayout(): Int {
        return R.layout.tui_im_custom_system_notice
    }

    override fun layoutViews(msg: CustomImNoticeBean?, position: Int) {
        super.layoutViews(msg, position)
        composeView?.setContent {
            val result = msg?.customImNoticeResult
            // Each absent field becomes an empty string, so a null result still renders and still
            // opens the detail screen.
            CustomImNoticeHolderContent(result?.img ?: "", result?.title ?: "", result?.explain ?: "") {
                // The detail screen opens only when the item view has a context; otherwise the tap
                // does nothing.
                itemView.context?.let {
                    CustomImNoticeDetailActivity.launch(
                        it, result?.img ?: "", result?.title ?: "", result?.explain ?: "", result?.releaseTime ?: ""
                    )
                }
            }
        }
    }
}
