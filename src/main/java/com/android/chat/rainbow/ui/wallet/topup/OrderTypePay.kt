package com.android.chat.rainbow.ui.wallet.topup

/**
 * value is the numeric code for each method; declaration order does not follow value order, which
 * runs 22 to 29.
 */
enum class OrderTypePay constructor(val value: Int) {
    BankCardHee(23),          //银行卡
    FourI20Alipay(24),          //支付宝
    FourGreatAlipayWeb(22),      //支付宝
    FourI20UsdtPay(25),         //USDT
    FourNumberRMB(26),          //数字人民币
    FourUnionScan(27),          //银联扫码
    FourUnionCloud(28),          //云闪付
    fourGreatAlipayH5Pay(29)          //支付宝
}
