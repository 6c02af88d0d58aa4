/*
 * Opens the account manager screen from the settings activity.
 */
package com.android.chat.rainbow.ui.setting

internal class OpenAccountManagerAction(
    private val activity: SettingActivity
) : () -> Unit {
    override fun invoke() {
        AccountManagerActivity.launch(activity)
    }
}
