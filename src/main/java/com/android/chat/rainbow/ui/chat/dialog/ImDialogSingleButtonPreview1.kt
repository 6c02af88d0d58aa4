/*
 * Singleton no-argument function whose invoke returns Unit doing nothing.
 */
package com.android.chat.rainbow.ui.chat.dialog

object ImDialogSingleButtonPreview1: Function0<Unit> {
    override fun invoke() {

    }
}
