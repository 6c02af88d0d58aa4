/*
 * A singleton string callback that ignores its argument and does nothing.
 */
package com.android.chat.rainbow.ui.login

object LoginInputAccountPreviewChange : (String) -> Unit {
    override fun invoke(it: String) {
    }
}
