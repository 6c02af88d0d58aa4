/*
 * An object callback taking a String whose invoke ignores it and does nothing.
 */
package com.android.chat.rainbow.ui.wallet.topup

internal object InputPricePreviewText: (String) -> Unit {
    override fun invoke(text: String) {
    }
}
