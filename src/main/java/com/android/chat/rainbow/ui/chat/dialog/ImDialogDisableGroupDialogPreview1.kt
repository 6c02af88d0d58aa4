/*
 * Singleton no-argument function object whose invoke body is empty.
 */
package com.android.chat.rainbow.ui.chat.dialog

object ImDialogDisableGroupDialogPreview1: Function0<Unit> {
    override fun invoke() {

    }
}
