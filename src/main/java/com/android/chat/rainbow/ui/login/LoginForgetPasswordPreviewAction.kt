/*
 * A singleton no-argument callback whose invocation does nothing at all.
 */
package com.android.chat.rainbow.ui.login

object LoginForgetPasswordPreviewAction : () -> Unit {
    override fun invoke() {
    }
}
