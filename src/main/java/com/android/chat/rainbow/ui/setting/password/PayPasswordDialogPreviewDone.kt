/*
 * A do-nothing callback taking no arguments and returning Unit.
 */
package com.android.chat.rainbow.ui.setting.password

internal object PayPasswordDialogPreviewDone : Function0<Unit> {
    override fun invoke() {
    }
}
