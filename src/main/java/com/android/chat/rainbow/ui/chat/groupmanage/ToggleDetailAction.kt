package com.android.chat.rainbow.ui.chat.groupmanage

import androidx.compose.runtime.State
import com.android.chat.rainbow.bean.MyGroupResultBean

internal class ToggleDetailAction(
    private val activity: GroupManageActivity,
    private val groupInfo: State<MyGroupResultBean?>
) : (Boolean) -> Unit {
    /**
     * The switch value is ignored. True disableDetail (the switch shows on) calls enableDetail,
     * and anything else, including no loaded info, calls disEnableDetail.
     */
    override fun invoke(it: Boolean) {
        if (groupInfo.value?.disableDetail == true) {
            activity.viewModel.enableDetail()
        } else {
            activity.viewModel.disEnableDetail()
        }
    }
}
