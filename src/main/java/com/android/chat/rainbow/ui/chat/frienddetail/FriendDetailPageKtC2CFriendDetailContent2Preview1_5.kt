/*
 * Supplies a shared no-argument callback; calling it changes no state.
 */
package com.android.chat.rainbow.ui.chat.frienddetail

internal object FriendDetailPageKtC2CFriendDetailContent2Preview1_5 : Function0<Unit> {
    override fun invoke() {
    }
}
