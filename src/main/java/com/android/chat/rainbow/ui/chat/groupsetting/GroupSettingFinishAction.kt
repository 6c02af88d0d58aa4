/*
 * A callable that closes the group settings activity.
 */
package com.android.chat.rainbow.ui.chat.groupsetting

class GroupSettingFinishAction(private val activity: GroupSettingActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
