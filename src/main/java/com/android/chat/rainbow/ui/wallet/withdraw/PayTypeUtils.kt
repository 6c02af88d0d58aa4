/*
 * Builds the list of withdrawal options to show from a support-result bean. One stateless function
 * checks each channel flag in a fixed sequence. For every enabled channel it appends one
 * WithdrawTypeBean carrying the channel type, display name, icon resource and two tip strings.
 * Each call creates a new mutable list, so changing one caller's list does not affect another's.
 */
package com.android.chat.rainbow.ui.wallet.withdraw

import com.android.chat.rainbow.R
import com.android.chat.rainbow.bean.WithdrawSupportResultBean

object PayTypeUtils {

    /**
     * Returns an empty list when the bean is null or no flag is true. The order of the if blocks
     * below is the order of the result, so with only jokjAlipay and usdt set the list is [JOkj,
     * FourUSDTI20].
     */
    fun getTypeWithdrawSupport(withdrawSupportResultBean: WithdrawSupportResultBean?):MutableList<WithdrawTypeBean>{

        val myList = mutableListOf<WithdrawTypeBean>()

        withdrawSupportResultBean?.let {

            // Every flag is nullable, so comparing it to true treats both null and false as
            // disabled. Missing names and tips become empty strings rather than null, and each
            // entry is created with false in its fourth argument.
            if (it.fourI20Alipay == true) {
                myList.add(
                    WithdrawTypeBean(
                        WithdrawTypePay.FourAlipayI20,
                        it.fourI20AlipayName ?: "",
                        R.drawable.icon_withdraw_zfb,
                        false,
                        it.fourI20AlipayTip ?: "",
                        it.fourI20AlipayTip2 ?: ""
                    )
                )
            }

            if (it.bankCardFourGreat == true) {
                myList.add(
                    WithdrawTypeBean(
                        WithdrawTypePay.BankCardFourGreat,
                        it.bankCardFourGreatName ?: "",
                        R.drawable.icon_withdraw_zfb,
                        false,
                        it.bankCardFourGreatTip ?: "",
                        it.bankCardFourGreatTip2 ?: ""
                    )
                )
            }

            if (it.bankCardFourI20BankCard == true) {
                myList.add(
                    WithdrawTypeBean(
                        WithdrawTypePay.BankCardFourI20BankCard,
                        it.bankCardFourI20BankCardName ?: "",
                        R.drawable.icon_withdraw_bank_card,
                        false,
                        it.bankCardFourI20BankCardTip ?: "",
                        it.bankCardFourI20BankCardTip2 ?: ""
                    )
                )
            }

            if (it.jokjAlipay == true) {
                myList.add(
                    WithdrawTypeBean(
                        WithdrawTypePay.JOkj,
                        it.jokjAlipayName ?: "",
                        R.drawable.icon_withdraw_zfb,
                        false,
                        it.jokjAlipayTip ?: "",
                        it.jokjAlipayTip2 ?: ""
                    )
                )
            }

            // Only the Hee entry passes a seventh argument, heeIsRegister, which falls back to
            // false when absent. The other entries leave that argument out.
            if (it.hee == true) {
                myList.add(
                    WithdrawTypeBean(
                        WithdrawTypePay.Hee,
                        it.heeName ?: "",
                        R.drawable.icon_withdraw_bank_card,
                        false,
                        it.heeTip ?: "",
                        it.heeTip2 ?: "",
                        it.heeIsRegister?:false
                    )
                )
            }

            if (it.bankCardFourTtzf == true) {
                myList.add(
                    WithdrawTypeBean(
                        WithdrawTypePay.BanCardFourTtzf,
                        it.bankCardFourTtzfName ?: "",
                        R.drawable.icon_withdraw_bank_card,
                        false,
                        it.bankCardFourTtzfTip ?: "",
                        it.bankCardFourTtzfTip2 ?: ""
                    )
                )
            }

            // USDT is checked last, so when it is enabled it always ends the list.
            if (it.usdt == true) {
                myList.add(
                    WithdrawTypeBean(
                        WithdrawTypePay.FourUSDTI20,
                        it.usdtName ?: "",
                        R.drawable.icon_top_up_usdt_pay,
                        false,
                        it.usdtTip ?: "",
                        it.usdtTip2 ?: ""
                    )
                )
            }




        }

        return myList
    }
}
