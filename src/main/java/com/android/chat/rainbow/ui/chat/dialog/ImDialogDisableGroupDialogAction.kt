/*
 * Returns a new no-argument lambda that just calls onConfirm when invoked.
 */
package com.android.chat.rainbow.ui.chat.dialog

fun ImDialogDisableGroupDialogAction(onConfirm: () -> Unit): Function0<Unit> {
    return {
        onConfirm()
    }
}
