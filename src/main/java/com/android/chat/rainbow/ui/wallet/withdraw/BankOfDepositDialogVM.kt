/*
 * Fetches the city list for bank-card withdrawal and publishes it through cityLiveData, which the
 * dialog observes.
 */
package com.android.chat.rainbow.ui.wallet.withdraw

import androidx.lifecycle.MutableLiveData
import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.bean.WithdrawCityResult
import com.android.chat.rainbow.ext.handleNetworkErrors
import rxhttp.wrapper.param.RxHttp

class BankOfDepositDialogVM : BaseViewModel() {
    val cityLiveData = MutableLiveData<List<WithdrawCityResult>>()
    fun getCity(){
        // The subscription is added to mDispose, and the empty error handler posts nothing, so a
        // failed request opens no picker.
        mDispose.add(RxHttp.get("/api/wallet/bankCard/four/city/list")
            .toObservableResponseList(WithdrawCityResult::class.java)
            .handleNetworkErrors({
                cityLiveData.value = it.toMutableList()
            }, {})
            .subscribe())
    }
}
