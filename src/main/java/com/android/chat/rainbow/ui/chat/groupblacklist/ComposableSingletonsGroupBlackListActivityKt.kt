package com.android.chat.rainbow.ui.chat.groupblacklist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.android.chat.rainbow.ui.publicpage.GlobalEmptyDataPage

/**
 * The empty-list item is one shared instance, reused on every recomposition.
 */
object ComposableSingletonsGroupBlackListActivityKt {
    // Empty-list placeholder item.
    @Suppress("UNCHECKED_CAST")
    internal val lambda_1: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(1590085054, false, { _: LazyItemScope, composer: Composer, changed: Int ->
            if ((changed and 0x51) == 16 && composer.skipping) {
                // Same rule as above: only masked bits equal to 16, with skipping allowed, keep
                // the previous output.
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(
                        1590085054,
                        changed,
                        -1,
                        "com.android.chat.rainbow.ui.chat.groupblacklist.ComposableSingletons\$GroupBlackListActivityKt.lambda-1.<anonymous> (GroupBlackListActivity.kt:147)"
                    )
                }
                // Ignores the item scope, so the empty page is identical wherever it appears.
                GlobalEmptyDataPage(null, 0, composer, 0, 3)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }) as Function3<LazyItemScope, Composer, Int, Unit>
}
