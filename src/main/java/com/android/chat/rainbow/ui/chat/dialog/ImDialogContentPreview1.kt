/*
 * Singleton no-argument function whose invoke does nothing when called.
 */
package com.android.chat.rainbow.ui.chat.dialog

object ImDialogContentPreview1: Function0<Unit> {
    override fun invoke() {

    }
}
