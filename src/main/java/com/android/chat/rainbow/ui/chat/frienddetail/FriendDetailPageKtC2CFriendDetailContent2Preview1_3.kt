/*
 * Supplies a shared no-argument callback whose invoke returns without acting.
 */
package com.android.chat.rainbow.ui.chat.frienddetail

internal object FriendDetailPageKtC2CFriendDetailContent2Preview1_3 : Function0<Unit> {
    override fun invoke() {
    }
}
