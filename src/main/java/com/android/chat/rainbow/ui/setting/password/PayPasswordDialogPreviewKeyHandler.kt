/*
 * A do-nothing key handler that accepts a string and ignores it.
 */
package com.android.chat.rainbow.ui.setting.password

internal object PayPasswordDialogPreviewKeyHandler : Function1<String, Unit> {
    override fun invoke(it: String) {
    }
}
