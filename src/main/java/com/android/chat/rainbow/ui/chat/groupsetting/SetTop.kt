/*
 * Forwards the Boolean it receives to the view model's setTop.
 */
package com.android.chat.rainbow.ui.chat.groupsetting

class SetTop(private val activity: GroupSettingActivity) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        activity.viewModel.setTop(it)
    }
}
