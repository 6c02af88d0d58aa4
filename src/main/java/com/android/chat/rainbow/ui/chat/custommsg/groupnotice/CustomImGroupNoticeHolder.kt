/*
 * Binds a group-notice message by parsing the bean's display string as legacy HTML into tvContent.
 * It also defines the top-level name helpers the bean uses to build that string.
 */
package com.android.chat.rainbow.ui.chat.custommsg.groupnotice

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.android.chat.rainbow.R
import com.android.chat.rainbow.ext.getUserInfo
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageBaseHolder

/**
 * 群通知（建群、进群、踢人、转让、解散等）：居中显示 CustomGroupNoticeBean 拼好的带颜色文字
 */
class CustomImGroupNoticeHolder(itemView: View?) : MessageBaseHolder<CustomGroupNoticeBean>(itemView) {
    private val tvContent: TextView? = itemView?.findViewById(R.id.tvContent)

    override fun getVariableLayout(): Int {
        return R.layout.tui_im_custom_grp_rob
    }

    override fun layoutViews(msg: CustomGroupNoticeBean?, position: Int) {
        super.layoutViews(msg, position)
        tvContent?.visibility = View.VISIBLE
        // A null bean shows empty text.
        tvContent?.text = HtmlCompat.fromHtml(msg?.onGetDisplayString() ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
    }
}

fun toColorHtmlStr(str: String): String {
    // Names are HTML-escaped before wrapping, so a<b becomes <font color='#476DF3'>a&lt;b</font>.
    return "<font color='#476DF3'>${TextUtils.htmlEncode(str)}</font>"
}

/**
 * Both functions would otherwise compile to the same static toColorHtmlStr(String) signature.
 */
@JvmName("toColorHtmlStrOf")
fun String.toColorHtmlStr(): String = toColorHtmlStr(this)

fun retrunNameStr(id:String,str:String): String {
    // The !! throws when getUserInfo returns null.
    val user = getUserInfo("")!!
    // Ids are compared as strings: a match gives 您, otherwise the name is wrapped in double
    // quotes.
    return if (id==user.id.toString()) "您" else "\"$str\""
}
