/*
 * Keeps six money amounts as BigDecimal, which avoids binary floating-point rounding.
 */
package com.android.chat.rainbow.bean

import java.math.BigDecimal
import java.math.BigInteger

/**
 * Any omitted constructor argument defaults to zero with scale 0.
 */
data class WalletBeanBean(
    val authUserMoney:BigDecimal = BigDecimal(BigInteger.ZERO),
    val freezeMoney:BigDecimal = BigDecimal(BigInteger.ZERO),
    val money:BigDecimal = BigDecimal(BigInteger.ZERO),
    val profit:BigDecimal = BigDecimal(BigInteger.ZERO),
    val extensionProfit:BigDecimal = BigDecimal(BigInteger.ZERO),
    val serviceProfit:BigDecimal = BigDecimal(BigInteger.ZERO),
)
