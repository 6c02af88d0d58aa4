/*
 * Holds one bank card record; every property is fixed except isSelect and bindYseWallet, which
 * defaults to false.
 */
package com.android.chat.rainbow.bean

data class BankData(
    val bank: String?,
    val id: String,
    val phone: String?,
    val logo: String?,
    val support: Boolean,
    val number: String?,
    val bgImg: String?,
    var isSelect: Boolean,
    val branchName: String?,
    var bindYseWallet: Boolean? = false
)
