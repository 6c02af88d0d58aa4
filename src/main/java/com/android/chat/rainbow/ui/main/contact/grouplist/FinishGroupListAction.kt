/*
 * Callable that closes the group list screen by finishing its activity.
 */
package com.android.chat.rainbow.ui.main.contact.grouplist

// 关闭群组列表页面
internal class FinishGroupListAction(
    private val activity: GroupListActivity
) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
