/*
 * Singleton function object taking no arguments whose invoke is empty.
 */
package com.android.chat.rainbow.ui.main.contact

object WeChatLetterBarNoOp3 : () -> Unit {
    override fun invoke() = Unit
}
