/*
 * Turns a SupportPayWayResultBean into an ordered list of TopUpPayBean entries, one for each
 * enabled payment way. Each enabled flag adds an entry with its icon and display name, and every
 * way except the bank card also stores its pay-type string in productId. The order of the checks,
 * not the result, fixes the list order. A new list is built on every call, so callers may change
 * it freely.
 */
package com.android.chat.rainbow.ui.wallet.topup

import com.android.chat.rainbow.R
import com.android.chat.rainbow.bean.SupportPayWayResultBean

object TopUpPayType {
    /**
     * Returns an empty list when no flag is true. For example, with only fourGreatAlipayWeb and
     * fourI20Usdt true, the list holds those two entries in that order, both unselected.
     */
    fun changePayType(result: SupportPayWayResultBean): MutableList<TopUpPayBean> {
        val payBean = mutableListOf<TopUpPayBean>()
        // Comparing with == true treats a null flag as disabled, and orEmpty turns a null name or
        // pay type into an empty string.
        if (result.fourI20Alipay == true) {
            payBean.add(
                TopUpPayBean(
                    R.drawable.icon_top_up_alipay,
                    result.fourI20AlipayName.orEmpty(),
                    OrderTypePay.FourI20Alipay,
                    result.fourI20AlipayPayType.orEmpty(),
                    true
                )
            )
        }
        // Like the entry above, this one is built with isSelect true, so when both Alipay flags
        // are set, two entries start selected.
        if (result.fourGreatAlipayH5 == true) {
            payBean.add(
                TopUpPayBean(
                    R.drawable.icon_top_up_alipay,
                    result.fourGreatAlipayH5Name.orEmpty(),
                    OrderTypePay.fourGreatAlipayH5Pay,
                    result.fourGreatAlipayH5PayType.orEmpty(),
                    true
                )
            )
        }
        // The bank card entry passes no pay type, so the defaults leave productId empty and
        // isSelect false.
        if (result.bankCardHee == true) {
            payBean.add(
                TopUpPayBean(
                    R.drawable.icon_top_up_bank_card,
                    result.bankCardHeeName.orEmpty(),
                    OrderTypePay.BankCardHee
                )
            )
        }
        // This entry and every one after it start unselected.
        if (result.fourGreatAlipayWeb == true) {
            payBean.add(
                TopUpPayBean(
                    R.drawable.icon_top_up_alipay,
                    result.fourGreatAlipayWebName.orEmpty(),
                    OrderTypePay.FourGreatAlipayWeb,
                    result.fourGreatAlipayWebPayType.orEmpty(), false
                )
            )
        }
        if (result.fourI20Usdt == true) {
            payBean.add(
                TopUpPayBean(
                    R.drawable.icon_top_up_usdt_pay,
                    result.fourI20UsdtName.orEmpty(),
                    OrderTypePay.FourI20UsdtPay,
                    result.fourI20UsdtPayType.orEmpty(),
                    false
                )
            )
        }
        if (result.fourGreatECny == true) {
            payBean.add(
                TopUpPayBean(
                    R.drawable.icon_top_up_number_rmb,
                    result.fourGreatECnyName.orEmpty(),
                    OrderTypePay.FourNumberRMB,
                    result.fourGreatECnyPayType.orEmpty(),
                    false
                )
            )
        }
        if (result.fourGreatUnionScan == true) {
            payBean.add(
                TopUpPayBean(
                    R.drawable.icon_top_up_unionpay,
                    result.fourGreatUnionScanName.orEmpty(),
                    OrderTypePay.FourUnionScan,
                    result.fourGreatUnionScanPayType.orEmpty(),
                    false
                )
            )
        }
        if (result.fourGreatUnionCloud == true) {
            payBean.add(
                TopUpPayBean(
                    R.drawable.icon_top_up_unioncloud,
                    result.fourGreatUnionCloudName.orEmpty(),
                    OrderTypePay.FourUnionCloud,
                    result.fourGreatUnionCloudPayType.orEmpty(),
                    false
                )
            )
        }
        return payBean
    }
}
