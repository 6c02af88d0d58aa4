/*
 * Holds an Alipay account's nickname and number as mutable properties.
 */
package com.android.chat.rainbow.ui.wallet.withdraw

data class AliPayInfoBean(var nickName: String, var number: String)
