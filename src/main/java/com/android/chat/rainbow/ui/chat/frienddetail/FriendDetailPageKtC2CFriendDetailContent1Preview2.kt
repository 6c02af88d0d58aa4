/*
 * Supplies a shared no-argument callback whose invoke body is empty.
 */
package com.android.chat.rainbow.ui.chat.frienddetail

internal object FriendDetailPageKtC2CFriendDetailContent1Preview2 : Function0<Unit> {
    override fun invoke() {
    }
}
