/*
 * Supplies a shared Boolean callback that ignores the checked value passed.
 */
package com.android.chat.rainbow.ui.chat.frienddetail

internal object FriendDetailPageKtC2CFriendDetailSwitchItemPreview1 : Function1<Boolean, Unit> {
    override fun invoke(checked: Boolean) {
    }
}
