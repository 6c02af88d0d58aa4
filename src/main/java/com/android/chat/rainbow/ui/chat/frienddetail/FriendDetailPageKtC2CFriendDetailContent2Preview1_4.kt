/*
 * Supplies a shared no-argument callback with an empty invoke body.
 */
package com.android.chat.rainbow.ui.chat.frienddetail

internal object FriendDetailPageKtC2CFriendDetailContent2Preview1_4 : Function0<Unit> {
    override fun invoke() {
    }
}
