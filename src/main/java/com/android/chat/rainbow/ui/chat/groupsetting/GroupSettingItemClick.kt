/*
 * A single shared no-argument handler whose invoke does nothing.
 */
package com.android.chat.rainbow.ui.chat.groupsetting

object GroupSettingItemClick : () -> Unit {
    override fun invoke() {
    }
}
