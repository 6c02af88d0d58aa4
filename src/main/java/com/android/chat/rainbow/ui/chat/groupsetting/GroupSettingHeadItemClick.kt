/*
 * A single shared no-argument handler whose invoke does nothing.
 */
package com.android.chat.rainbow.ui.chat.groupsetting

object GroupSettingHeadItemClick : () -> Unit {
    override fun invoke() {
    }
}
