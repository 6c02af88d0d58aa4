/*
 * Supplies a shared no-argument callback that performs no work at all.
 */
package com.android.chat.rainbow.ui.chat.frienddetail

internal object FriendDetailPageKtC2CFriendDetailContent2Preview1_1 : Function0<Unit> {
    override fun invoke() {
    }
}
