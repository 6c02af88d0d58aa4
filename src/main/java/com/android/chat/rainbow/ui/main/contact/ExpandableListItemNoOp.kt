/*
 * Singleton zero-argument callback whose invocation does nothing and returns Unit.
 */
package com.android.chat.rainbow.ui.main.contact

object ExpandableListItemNoOp : () -> Unit {
    override fun invoke() = Unit
}
