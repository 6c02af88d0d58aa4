/*
 * Supplies a shared Boolean callback; the checked value is simply discarded.
 */
package com.android.chat.rainbow.ui.chat.frienddetail

internal object FriendDetailPageKtC2CFriendDetailContent1Preview4 : Function1<Boolean, Unit> {
    override fun invoke(checked: Boolean) {
    }
}
