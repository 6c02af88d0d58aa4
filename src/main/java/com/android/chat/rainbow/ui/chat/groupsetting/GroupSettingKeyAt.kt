/*
 * Turns a per-item key function into one indexed by grid position.
 */
package com.android.chat.rainbow.ui.chat.groupsetting

class GroupSettingKeyAt(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any {
        return key.invoke(items[i])
    }
}
