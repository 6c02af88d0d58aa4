/*
 * Forwards the Boolean it receives, unchanged, to the view model's setNoDisturbing.
 */
package com.android.chat.rainbow.ui.chat.groupsetting

class SetNoDisturbing(private val activity: GroupSettingActivity) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        activity.viewModel.setNoDisturbing(it)
    }
}
