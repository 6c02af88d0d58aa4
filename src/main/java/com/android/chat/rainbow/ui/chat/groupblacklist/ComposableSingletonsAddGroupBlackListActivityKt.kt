package com.android.chat.rainbow.ui.chat.groupblacklist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.android.chat.rainbow.ui.publicpage.GlobalEmptyDataPage

/**
 * Each lambda is built once as a val, so every caller shares one instance across recompositions.
 */
object ComposableSingletonsAddGroupBlackListActivityKt {
    // Runs the body unless nothing changed and the composer may skip.
    @Suppress("UNCHECKED_CAST")
    internal val lambda_1: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-631176635, false, { composer: Composer, changed: Int ->
            if ((changed and 0x0000000b) != 0x00000002 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -631176635,
                        changed,
                        -1,
                        "com.android.chat.rainbow.ui.chat.groupblacklist.ComposableSingletons\$AddGroupBlackListActivityKt.lambda-1.<anonymous> (AddGroupBlackListActivity.kt:110)"
                    )
                }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                // Keeps the previous output; reached only when bits 0, 1 and 3 of changed read
                // 0b0010 and skipping is allowed.
                composer.skipToGroupEnd()
            }
        }) as Function2<Composer, Int, Unit>

    // Empty-list placeholder item.
    @Suppress("UNCHECKED_CAST")
    internal val lambda_2: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(-1172328908, false, { _: LazyItemScope, composer: Composer, changed: Int ->
            if ((changed and 0x51) == 16 && composer.skipping) {
                // A forced or changed call redraws; only masked bits equal to 16, with skipping
                // allowed, keep the old output.
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -1172328908,
                        changed,
                        -1,
                        "com.android.chat.rainbow.ui.chat.groupblacklist.ComposableSingletons\$AddGroupBlackListActivityKt.lambda-2.<anonymous> (AddGroupBlackListActivity.kt:138)"
                    )
                }
                // The item scope is unused, so the placeholder looks the same wherever the list
                // shows it.
                GlobalEmptyDataPage(null, 0, composer, 0, 3)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }) as Function3<LazyItemScope, Composer, Int, Unit>
}
