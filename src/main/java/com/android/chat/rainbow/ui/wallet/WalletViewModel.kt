/*
 * Holds wallet screen state in LiveData: a visibility toggle, a money string, a real-name flag and
 * the result of a contact request. The real-name flag starts from the cached user info. getWallet
 * and contactInto send RxHttp requests, and successful responses update the matching LiveData. The
 * error callback passed to handleNetworkErrors is empty in both requests, and each subscription is
 * added to mDispose.
 */
package com.android.chat.rainbow.ui.wallet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.bean.ContactDataResultBean
import com.android.chat.rainbow.bean.WalletBeanBean
import com.android.chat.rainbow.ext.getUserInfo
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.android.chat.rainbow.net.response.ResultState

import rxhttp.wrapper.param.RxHttp

class WalletViewModel :BaseViewModel(){
    private var _see=MutableLiveData<Boolean>(true)
    val see:LiveData<Boolean>
        get() = _see
    fun setSee(data:Boolean){
        _see.value=data
    }

    private var _money=MutableLiveData<String>("0.00")
    val money:LiveData<String>
        get() = _money

    /**
     * Defaults to false when there is no user info or its realnameAuth is null.
     */
    private var _isRealName=MutableLiveData<Boolean>(getUserInfo()?.realnameAuth?:false)
    val isRealName:LiveData<Boolean>
        get() = _isRealName
    fun setIsRealName(data: Boolean){
        _isRealName.value=data
    }
    /**
     * On success, money shows money and freezeMoney added together as a string. It stays "0.00"
     * until a response arrives.
     */
    fun getWallet(){
        RxHttp.get("/api/user/wallet")
            .toObservableResponse<WalletBeanBean>()
            .handleNetworkErrors({ t ->
                _money.value=t.money.add(t.freezeMoney).toString()
            }) { }.run { mDispose.add(subscribe()) }
    }

    private var  _contactIntoResult= MutableLiveData<ResultState<ContactDataResultBean>>()
    val contactIntoResult:LiveData<ResultState<ContactDataResultBean>> get() = _contactIntoResult
    /**
     * Lets the screen set the result directly, besides the Success value posted by contactInto.
     */
    fun setContactIntoResult(data: ResultState<ContactDataResultBean>){

        _contactIntoResult.value=data
    }
    /**
     * Only a successful response updates contactIntoResult. A failure leaves the previous value in
     * place.
     */
    fun contactInto(){
        RxHttp.postForm("/api/contact")
            .toObservableResponse<ContactDataResultBean>()
            .handleNetworkErrors({ t ->
                _contactIntoResult.value=ResultState.Success(t)
            }) { }.run { mDispose.add(subscribe()) }
    }
}
