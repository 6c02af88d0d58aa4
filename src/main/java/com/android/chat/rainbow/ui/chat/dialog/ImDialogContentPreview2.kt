/*
 * Singleton no-argument function; calling invoke has no effect at all.
 */
package com.android.chat.rainbow.ui.chat.dialog

object ImDialogContentPreview2: Function0<Unit> {
    override fun invoke() {

    }
}
