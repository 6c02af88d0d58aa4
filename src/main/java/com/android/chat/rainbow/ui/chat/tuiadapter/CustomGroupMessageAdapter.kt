/*
 * Extends the chat library's message adapter: rows are created exactly as in the base class, and
 * after the base binding, message content holders have their right-side nickname reset.
 */
package com.android.chat.rainbow.ui.chat.tuiadapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.MessageAdapter

class CustomGroupMessageAdapter : MessageAdapter() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = super.onCreateViewHolder(parent, viewType)




        return viewHolder
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val current: TUIMessageBean? = getItem(position)
        // Only content holders get the reset, and only when the position resolves to a message;
        // other holder types keep the base binding.
        if (holder is MessageContentHolder<*> && current != null) {
            // 取消自己的昵称显示在右边
            holder.resetRightName()
        }
    }
}
