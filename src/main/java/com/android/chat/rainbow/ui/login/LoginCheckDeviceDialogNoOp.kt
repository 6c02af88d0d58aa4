/*
 * String callback that accepts its argument and ignores it, for callers that need a handler doing
 * nothing.
 */
package com.android.chat.rainbow.ui.login

object LoginCheckDeviceDialogNoOp:Function1<String,Unit> {
    override fun invoke(it: String) {}
}
