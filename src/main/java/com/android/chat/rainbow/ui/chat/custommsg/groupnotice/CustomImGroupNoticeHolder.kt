package com.android.chat.rainbow.ui.chat.custommsg.groupnotice

import android.text.TextUtils
import com.android.chat.rainbow.ext.getUserInfo

/**
 * Escapes before wrapping, so a name containing '<' shows as text, not markup.
 */
fun toColorHtmlStr(str: String): String {
    return "<font color='#476DF3'>${TextUtils.htmlEncode(str)}</font>"
}

@JvmName("toColorHtmlStrOf")
fun String.toColorHtmlStr(): String = toColorHtmlStr(this)

/**
 * Compares ids as strings. For example, id "42" matches a current user id of 42 and gives "您".
 * Anyone else gets the name in double quotes.
 */
fun retrunNameStr(id:String,str:String): String {
    val user = getUserInfo("")!!
    return if (id==user.id.toString()) "您" else "\"$str\""
}
