/*
 * Mutable row holder with key, value, click and image flags, an Intent and an order id.
 */
package com.android.chat.rainbow.ui.wallet.bill

import android.content.Intent

data class BillDetailsItem(
    var key: String? = "",
    var value: String? = "",
    var isClick:Boolean = false,
    var isShowImg:Boolean = false,
    var intent: Intent? = null,
    var orderId : Int? = 0
)
