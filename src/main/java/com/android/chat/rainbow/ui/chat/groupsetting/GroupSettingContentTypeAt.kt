/*
 * Adapts a per-item content-type function into one indexed by grid position through items[i].
 */
package com.android.chat.rainbow.ui.chat.groupsetting

class GroupSettingContentTypeAt(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        return contentType.invoke(items[i])
    }
}
