/*
 * A singleton no-argument callback; invoking it has no effect whatsoever.
 */
package com.android.chat.rainbow.ui.login

object LoginInputAccountAction : () -> Unit {
    override fun invoke() {
    }
}
