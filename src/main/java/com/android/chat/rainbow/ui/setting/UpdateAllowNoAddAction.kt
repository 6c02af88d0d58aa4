/*
 * Forwards the allowNoAdd toggle's new value to the settings view model.
 */
package com.android.chat.rainbow.ui.setting

internal class UpdateAllowNoAddAction(
    private val activity: SettingActivity
) : (Boolean) -> Unit {
    override fun invoke(open: Boolean) {
        activity.viewModel.updateAllowNoAdd(open)
    }
}
