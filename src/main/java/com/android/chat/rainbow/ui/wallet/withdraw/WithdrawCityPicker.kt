package com.android.chat.rainbow.ui.wallet.withdraw

import android.app.Activity
import com.android.chat.rainbow.bean.WithdrawCityResult
import com.github.gzuliyujiang.wheelpicker.LinkagePicker
import com.lanberix.dianyue.app.wallet.topup.WithdrawCityProvider

/**
 * Province and city wheels over the backend's city list, for the bank branch's city.
 */
class WithdrawCityPicker(activity: Activity, list: List<WithdrawCityResult>) : LinkagePicker(activity) {
    init {
        setTitle("选择开户城市")
        setData(WithdrawCityProvider(list.toMutableList()))
    }
}
