/*
 * Singleton no-argument function; invoking it performs no work or changes.
 */
package com.android.chat.rainbow.ui.chat.dialog

object ImDialogDisableGroupDialogPreview2: Function0<Unit> {
    override fun invoke() {

    }
}
