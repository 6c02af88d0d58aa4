/*
 * Switch callback that ignores the switch value and sends the inverted loaded joinNeedVerify as a
 * single-entry update map.
 */
package com.android.chat.rainbow.ui.chat.groupmanage

import androidx.compose.runtime.State
import com.android.chat.rainbow.bean.MyGroupResultBean

internal class ToggleJoinVerifyAction(
    private val activity: GroupManageActivity,
    private val groupInfo: State<MyGroupResultBean?>
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        // Null info or false sends true; true sends false.
        activity.viewModel.updateGroupInfo(
            mapOf(
                "joinNeedVerify" to !(groupInfo.value?.joinNeedVerify ?: false)
            )
        )
    }
}
