package com.android.chat.rainbow.ui.setting.password

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Content for one password slot. position indexes passwordList, so the grid must not have more
 * items than the list.
 */
private class PayPasswordDialogPasswordCell(
    private val passwordList: SnapshotStateList<String>
) : Function4<LazyGridItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyGridItemScope, position: Int, composer: Composer, changed: Int) {
        val index = position
        var dirty = changed
        // Records whether the index changed only when the caller left that state unknown.
        if ((dirty and 112) == 0) {
            dirty = dirty or if (composer.changed(index)) 0x20 else 0x10
        }
        // Skips only when the index is unchanged and the composer allows skipping.
        if (dirty and 721 == 0x90 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    951306654,
                    dirty,
                    -1,
                    "com.android.chat.rainbow.ui.setting.password.PayPasswordDialogContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PayPasswordDialog.kt:241)"
                )
            }
            PayPasswordDialogPassword(passwordList[index], composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
