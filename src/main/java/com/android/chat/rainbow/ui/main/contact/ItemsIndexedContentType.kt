package com.android.chat.rainbow.ui.main.contact

internal class ItemsIndexedContentType(
    private val items: List<Any>,
) : (Int) -> Any? {
    /**
     * Always yields null, yet an out-of-range index still throws.
     */
    override fun invoke(index: Int): Any? {
        // The entry is only looked up; no content type is set for the list entries.
        items[index]
        return null
    }
}
