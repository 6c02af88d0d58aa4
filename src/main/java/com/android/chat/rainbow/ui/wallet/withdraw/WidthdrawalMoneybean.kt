package com.android.chat.rainbow.ui.wallet.withdraw

/**
 * The backend's fee calculation for a withdrawal: the amount that arrives, and how it was worked
 * out (shown under it).
 */
data class WidthdrawalMoneybean(val realMoney: String, val calc: String)
