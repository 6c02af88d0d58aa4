/*
 * One payment option: icon resource, title, order type, a mutable productId and a selection flag.
 */
package com.android.chat.rainbow.ui.wallet.topup

data class TopUpPayBean(
    val icon: Int,
    val title: String,
    val type: OrderTypePay,
    var productId: String = "",
    var isSelect: Boolean = false,
)
