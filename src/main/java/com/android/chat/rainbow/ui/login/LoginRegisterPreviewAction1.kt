/*
 * A singleton no-argument callback whose invoke body is left empty.
 */
package com.android.chat.rainbow.ui.login

object LoginRegisterPreviewAction1 : () -> Unit {
    override fun invoke() {
    }
}
