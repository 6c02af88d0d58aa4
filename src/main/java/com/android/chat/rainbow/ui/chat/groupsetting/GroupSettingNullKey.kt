/*
 * A shared function that ignores its argument and always returns null.
 */
package com.android.chat.rainbow.ui.chat.groupsetting

object GroupSettingNullKey : (Any?) -> Void? {
    override fun invoke(p1: Any?): Void? = null
}
