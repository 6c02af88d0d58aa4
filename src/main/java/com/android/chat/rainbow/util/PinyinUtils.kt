package com.android.chat.rainbow.util

import com.github.promeg.pinyinhelper.Pinyin

object PinyinUtils {
    /**
     * The index letter of a name: the first character's letter (a Chinese character by its pinyin),
     * upper case, "A" to "Z"; anything else (digits, symbols, an empty name) is "#".
     */
    fun getFirstLetter(name: String): String {
        val first = name.trim().firstOrNull() ?: return "#"
        val letter = if (Pinyin.isChinese(first)) Pinyin.toPinyin(first).firstOrNull() ?: '#' else first
        val upper = letter.uppercaseChar()
        return if (upper in 'A'..'Z') upper.toString() else "#"
    }
}
