/*
 * Binds one GroupNumberResult to a callback, giving a no-argument click handler for that entry.
 */
package com.android.chat.rainbow.ui.chat.groupsetting

import com.android.chat.rainbow.bean.GroupNumberResult

class GroupSettingHeadClick(
    private val onHeadClick: (GroupNumberResult) -> Unit,
    private val result: GroupNumberResult,
) : () -> Unit {
    override fun invoke() {
        onHeadClick.invoke(result)
    }
}
