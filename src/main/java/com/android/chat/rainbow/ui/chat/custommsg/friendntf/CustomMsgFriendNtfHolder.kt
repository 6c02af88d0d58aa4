/*
 * Binds a friend-request notification bean to one text view in the classic chat message layout. It
 * renders the bean's HTML summary and, when the bean carries one, the applicant's note beneath it.
 */
package com.android.chat.rainbow.ui.chat.custommsg.friendntf

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder
import com.tencent.qcloud.tuikit.tuichat.R

class CustomMsgFriendNtfHolder(itemView: View?) : MessageContentHolder<CustomMsgFriendNtfBean>(itemView) {

    private var textView: TextView? = null

    init {
        textView = itemView?.findViewById(R.id.test_custom_message_tv)
    }

    override fun getVariableLayout(): Int {
        return R.layout.test_custom_message_layout1
    }

    override fun layoutVariableViews(msg: CustomMsgFriendNtfBean?, position: Int) {
        // "<name>申请加您为好友", then the applicant's message when there is one.
        val message = msg?.extra.orEmpty()
        // Trimming strips the newlines and indentation of the raw string literal. The note is
        // HTML-escaped so its own angle brackets show as text: a note of "<b>" appears literally
        // after the line break.
        textView?.text = HtmlCompat.fromHtml(
            msg?.onGetDisplayString().orEmpty().trim() + if (message.isEmpty()) "" else "<br>" + TextUtils.htmlEncode(message),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
    }
}
