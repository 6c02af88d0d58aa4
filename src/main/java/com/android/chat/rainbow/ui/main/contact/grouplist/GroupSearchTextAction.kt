package com.android.chat.rainbow.ui.main.contact.grouplist

// 将搜索框输入传给 ViewModel
internal class GroupSearchTextAction(
    private val activity: GroupListActivity
) : (String) -> Unit {
    /**
     * Passes the text unchanged, including an empty string, without trimming.
     */
    override fun invoke(str: String) {
        activity.viewModel.setGroupSearchText(str)
    }
}
