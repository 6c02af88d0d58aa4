/*
 * Closes the settings screen by finishing its activity.
 */
package com.android.chat.rainbow.ui.setting

internal class FinishSettingAction(
    private val activity: SettingActivity
) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
