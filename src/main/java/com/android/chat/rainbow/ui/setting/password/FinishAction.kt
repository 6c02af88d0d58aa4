/*
 * Closes the given ModifyPayPasswordActivity when invoked as a no-argument callback.
 */
package com.android.chat.rainbow.ui.setting.password

internal class FinishAction(
    private val activity: ModifyPayPasswordActivity
) : () -> Unit {

    override fun invoke() {
        activity.finish()
    }
}
