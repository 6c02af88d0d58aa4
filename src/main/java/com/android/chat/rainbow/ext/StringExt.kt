/*
 * String helpers for display and input: map a code to a sex label, cut seconds from a timestamp,
 * drop zero decimals from an amount, and check decimal input.
 */
package com.android.chat.rainbow.ext

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun String.changeToSex(): String {
    return when {
        this == "1" -> "男"
        this == "2" -> "女"
        else -> "未知"
    }
}

fun String.removeSeconds(): String {
    val sdfOld = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    val sdfNew = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
    // Unparseable text throws ParseException instead of reaching the empty-string fallback.
    val date: Date? = sdfOld.parse(this)
    return date?.let { sdfNew.format(it) } ?: ""
}

fun String.formatZeroMoney(): String {
    var changeMoneyStr = this
    // "12.00" becomes "12", while "12.50" stays unchanged.
    if (changeMoneyStr.endsWith(".00")) {
        changeMoneyStr = changeMoneyStr.substring(0, changeMoneyStr.length - 3)
    } else if (changeMoneyStr.endsWith(".0")) {
        changeMoneyStr = changeMoneyStr.substring(0, changeMoneyStr.length - 2)
    }
    return changeMoneyStr
}

fun String.isValidNumber(): Boolean {
    // Also accepts "." and "5.", but rejects a sign or a comma.
    return isEmpty() || matches(Regex("^[0-9]*\\.?[0-9]*$"))
}
