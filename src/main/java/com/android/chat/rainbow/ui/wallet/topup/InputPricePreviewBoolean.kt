/*
 * An object callback taking a Boolean whose invoke does nothing.
 */
package com.android.chat.rainbow.ui.wallet.topup

internal object InputPricePreviewBoolean: (Boolean) -> Unit {
    override fun invoke(value: Boolean) {

    }

}
