/*
 * Supplies one shared callback taking no arguments that does nothing.
 */
package com.android.chat.rainbow.ui.chat.frienddetail

internal object FriendDetailPageKtC2CFriendDetailClickItemPreview1 : Function0<Unit> {
    override fun invoke() {
    }
}
