package com.android.chat.rainbow.ui.chat.groupmanage

import androidx.compose.runtime.State
import com.android.chat.rainbow.bean.MyGroupResultBean

internal class ToggleDetailAction(
    private val activity: GroupManageActivity,
    private val groupInfo: State<MyGroupResultBean?>
) : (Boolean) -> Unit {
    /**
     * The switch value is ignored. True disableDetail calls disEnableDetail, and anything else,
     * including no loaded info, calls enableDetail.
     */
    override fun invoke(it: Boolean) {
        if (groupInfo.value?.disableDetail == true) {
            activity.viewModel.disEnableDetail()
        } else {
            activity.viewModel.enableDetail()
        }
    }
}
