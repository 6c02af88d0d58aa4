package com.android.chat.rainbow.ui.setting.password

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * One keypad key in the grid. Each key gets remembered input and backspace handlers.
 */
private class PayPasswordDialogKeyboardCell(
    private val keyboardList: SnapshotStateList<String>,
    private val passwordList: SnapshotStateList<String>,
    private val confirm: (String) -> Unit
) : Function4<LazyGridItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyGridItemScope, position: Int, composer: Composer, changed: Int) {
        var index = position
        var dirty = changed
        // Same index-change and skip checks as the password cell.
        if ((dirty and 112) == 0) {
            dirty = dirty or if (composer.changed(index)) 0x20 else 0x10
        }
        if (dirty and 721 == 0x90 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    2044163079,
                    dirty,
                    -1,
                    "com.android.chat.rainbow.ui.setting.password.PayPasswordDialogContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PayPasswordDialog.kt:254)"
                )
            }
            val keyboard = keyboardList[index]
            // The input handler is rebuilt only when passwordList or confirm changes, so
            // recompositions reuse the same instance.
            composer.startReplaceableGroup(-923686780)
            val invalid = composer.changed(passwordList) or composer.changedInstance(confirm)
            var invoke = composer.rememberedValue()
            if (invalid || invoke === Composer.Empty) {
                invoke = PayPasswordDialogKeyInput(passwordList, confirm)
                composer.updateRememberedValue(invoke)
            }
            val keyInput = invoke as Function1<String, Unit>
            composer.endReplaceableGroup()
            composer.startReplaceableGroup(-923686242)
            // Backspace depends only on passwordList, so only a change to that list rebuilds it.
            val invalid2 = composer.changed(passwordList)
            var invoke2 = composer.rememberedValue()
            if (invalid2 || invoke2 === Composer.Empty) {
                invoke2 = PayPasswordDialogBackspace(passwordList)
                composer.updateRememberedValue(invoke2)
            }
            val backspace = invoke2 as Function0<Unit>
            composer.endReplaceableGroup()
            PayPasswordDialogKeyboardItem(keyboard, keyInput, backspace, composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
