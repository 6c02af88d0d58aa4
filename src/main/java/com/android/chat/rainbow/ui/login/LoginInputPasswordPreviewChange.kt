/*
 * A singleton string callback that discards the given text without effect.
 */
package com.android.chat.rainbow.ui.login

object LoginInputPasswordPreviewChange : (String) -> Unit {
    override fun invoke(it: String) {
    }
}
