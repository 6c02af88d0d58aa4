/*
 * A no-op, no-argument action that can fill a required callback slot.
 */
package com.android.chat.rainbow.ui.update

object PreviewLambda2: () -> Unit {
    override fun invoke() = Unit
}
