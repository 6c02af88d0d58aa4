/*
 * Holds the supported bank card list for the selection page. Calling getBankCardSportList issues a
 * GET request, and each successful response replaces list, which stays null until then.
 */
package com.android.chat.rainbow.ui.wallet.bankcard.bankcardadd

import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.bean.BankSportListData
import com.android.chat.rainbow.ext.handleNetworkErrors

import rxhttp.wrapper.param.RxHttp

class SelectBankCardListViewModel : BaseViewModel() {


    private val _list = MutableLiveData<List<BankSportListData>>()
    val list: LiveData<List<BankSportListData>> = _list

    fun getBankCardSportList() {

        mDispose.add(
            RxHttp.get("/api/wallet/bankCard/four/support/list")
                .toObservableResponseList(BankSportListData::class.java)
                .handleNetworkErrors(onSuccess = {
                    _list.value = it.toMutableStateList()
                }, onError = {

                }).subscribe()
        )
    }
}
