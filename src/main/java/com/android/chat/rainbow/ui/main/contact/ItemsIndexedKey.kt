/*
 * Turns a list index into a key by calling key with that index and items[index]; an out-of-range
 * index throws.
 */
package com.android.chat.rainbow.ui.main.contact

internal class ItemsIndexedKey(
    private val key: (index: Int, item: Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key.invoke(index, items[index])
    }
}
