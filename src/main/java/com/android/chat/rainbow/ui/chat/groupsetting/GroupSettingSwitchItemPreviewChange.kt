/*
 * A (Boolean) -> Unit that ignores its argument and does nothing.
 */
package com.android.chat.rainbow.ui.chat.groupsetting

object GroupSettingSwitchItemPreviewChange : (Boolean) -> Unit {
    override fun invoke(p: Boolean) {

    }
}
