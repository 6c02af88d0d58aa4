/*
 * Turns a per-item span function into one indexed by grid position.
 */
package com.android.chat.rainbow.ui.chat.groupsetting

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class GroupSettingSpanAt(
    private val span: (LazyGridItemSpanScope, Any) -> GridItemSpan,
    private val items: List<Any>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(span: LazyGridItemSpanScope, i: Int): GridItemSpan {
        // The parameter span hides the field, so this.span names the stored function.
        return this.span.invoke(span, items[i])
    }
}
