/*
 * Supplies a shared callback accepting a Boolean and doing nothing with it.
 */
package com.android.chat.rainbow.ui.chat.frienddetail

internal object FriendDetailPageKtC2CFriendDetailContent2Preview1_2 : Function1<Boolean, Unit> {
    override fun invoke(checked: Boolean) {
    }
}
