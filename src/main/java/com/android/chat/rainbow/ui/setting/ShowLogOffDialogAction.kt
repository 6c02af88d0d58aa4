/*
 * Opens the log-off confirmation by setting its view-model flag to true.
 */
package com.android.chat.rainbow.ui.setting

internal class ShowLogOffDialogAction(
    private val activity: SettingActivity
) : () -> Unit {
    override fun invoke() {
        activity.viewModel.setLogOffDialog(true)
    }
}
