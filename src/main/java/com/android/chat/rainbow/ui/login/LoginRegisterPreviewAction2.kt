/*
 * A singleton no-argument callback; invoking it changes no state at all.
 */
package com.android.chat.rainbow.ui.login

object LoginRegisterPreviewAction2 : () -> Unit {
    override fun invoke() {
    }
}
