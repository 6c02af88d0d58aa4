/*
 * Clears cached data through the settings view model, passing the activity along.
 */
package com.android.chat.rainbow.ui.setting

internal class CleanCacheAction(
    private val activity: SettingActivity
) : () -> Unit {
    override fun invoke() {
        activity.viewModel.cleanCache(activity)
    }
}
