/*
 * A singleton no-argument callback; calling it performs no work at all.
 */
package com.android.chat.rainbow.ui.login

object LoginInputPasswordPreviewAction : () -> Unit {
    override fun invoke() {
    }
}
