/*
 * Picks which confirmation dialog to open from the current user's rank in the group, read when the
 * action runs.
 */
package com.android.chat.rainbow.ui.chat.groupsetting

import androidx.compose.runtime.State

import com.android.chat.rainbow.bean.GroupNumberResult

class RemoveOrQuitGroup(
    private val activity: GroupSettingActivity,
    private val selfGroupNumberInfo: State<GroupNumberResult?>
) : () -> Unit {
    override fun invoke() {
        // A rank of 1 opens the remove dialog. Any other rank, or a null member info, opens the
        // quit dialog instead.
        if (selfGroupNumberInfo.value?.rank == 1) {
            activity.viewModel.setShowRemoveGroupDialog(true)
        } else {
            activity.viewModel.setShowQuitGroupDialog(true)
        }
    }
}
