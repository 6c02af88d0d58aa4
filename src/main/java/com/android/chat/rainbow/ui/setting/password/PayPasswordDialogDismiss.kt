/*
 * Forwards each invocation to the dismiss callback it was given.
 */
package com.android.chat.rainbow.ui.setting.password

internal class PayPasswordDialogDismiss(
    private val onDismiss: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onDismiss()
    }
}
