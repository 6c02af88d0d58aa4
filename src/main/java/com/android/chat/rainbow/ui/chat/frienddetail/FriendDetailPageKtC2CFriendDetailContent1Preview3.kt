/*
 * Supplies a shared no-argument callback; invoking it has no effect.
 */
package com.android.chat.rainbow.ui.chat.frienddetail

internal object FriendDetailPageKtC2CFriendDetailContent1Preview3 : Function0<Unit> {
    override fun invoke() {
    }
}
