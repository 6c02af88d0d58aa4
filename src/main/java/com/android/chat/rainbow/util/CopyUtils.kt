/*
 * Copies plain text to the system clipboard through the application-wide instance, so callers need
 * no Context of their own. Every clip uses the label "text".
 */
package com.android.chat.rainbow.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.android.chat.rainbow.app.MyApplication

object CopyUtils {
    /** Puts text on the system clipboard. */
    fun copyText(text: String) {
        val clipboard = MyApplication.instance.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
    }
}
