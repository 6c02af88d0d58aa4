/*
 * Function object that closes the group management screen when invoked.
 */
package com.android.chat.rainbow.ui.chat.groupmanage

internal class FinishGroupManageAction(private val activity: GroupManageActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
