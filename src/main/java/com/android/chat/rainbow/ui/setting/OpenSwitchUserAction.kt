/*
 * Opens the switch-user screen, using the settings activity as the starting context.
 */
package com.android.chat.rainbow.ui.setting

import com.android.chat.rainbow.ui.setting.switchuser.SwitchUserActivity

internal class OpenSwitchUserAction(
    private val activity: SettingActivity
) : () -> Unit {
    override fun invoke() {
        SwitchUserActivity.launch(activity)
    }
}
