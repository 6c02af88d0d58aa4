/*
 * Supplies one shared callback that ignores its Boolean argument completely.
 */
package com.android.chat.rainbow.ui.chat.frienddetail

internal object FriendDetailPageKtC2CFriendDetailContent1Preview1 : Function1<Boolean, Unit> {
    override fun invoke(checked: Boolean) {
    }
}
