/*
 * Holds the profile screen's state as LiveData and fills it from four HTTP requests: wallet
 * balance, contact data, the current user's profile and a common config. Each request's disposable
 * goes into mDispose, and each success handler writes a private MutableLiveData that the screen
 * reads through a read-only LiveData property.
 */
package com.android.chat.rainbow.ui.main.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.bean.ContactDataResultBean
import com.android.chat.rainbow.bean.UserInfoResultBean
import com.android.chat.rainbow.bean.WalletBeanBean
import com.android.chat.rainbow.database.SwitchUserManager
import com.android.chat.rainbow.ext.getUserInfo
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.android.chat.rainbow.ext.setUserInfo
import com.android.chat.rainbow.ext.toJson
import com.android.chat.rainbow.net.response.ResultState
import com.android.chat.rainbow.ui.complaint.Config
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import rxhttp.wrapper.param.RxHttp

class MyViewMode : BaseViewModel(){

    private  val _userInfo = MutableLiveData<UserInfoResultBean>()
    val userInfo: LiveData<UserInfoResultBean> get() = _userInfo

    fun setUserInfo() {
        // If no stored user info is found, the LiveData keeps its previous value.
        getUserInfo()?.let { _userInfo.value = it }
    }

    private val _contactIntoResult = MutableLiveData<ResultState<ContactDataResultBean>>()
    val contactIntoResult: LiveData<ResultState<ContactDataResultBean>> get() = _contactIntoResult

    fun setContactIntoResult(value: ResultState<ContactDataResultBean>) {
        _contactIntoResult.value = value
    }

    /**
     * Starts as true, so the balance is shown until setShowPassword turns it off.
     */
    private val _isShowMoney = MutableLiveData<Boolean>(true)
    val isShowMoney: LiveData<Boolean> get() = _isShowMoney

    fun setShowPassword(value: Boolean) {
        _isShowMoney.value = value
    }

    /**
     *  获取用户钱包
     */
    private val _money = MutableLiveData<String>("0.00")
    val money: LiveData<String> get() = _money

    fun getWallet() {
         var disposable: Disposable = RxHttp.get("/api/user/wallet")
                 .toObservableResponse<WalletBeanBean>()
                 .handleNetworkErrors({
                     // The shown amount is the available money plus the frozen money, so 10.00 and
                     // 2.50 give "12.50".
                     _money.value = it.money.add(it.freezeMoney).toString()
                 }){

                 }
             .subscribe()
         // Adding to mDispose ties the request's lifetime to this ViewModel.
         mDispose.add(disposable)
     }

    fun contactInto() {
        var disposable: Disposable = RxHttp.postForm("/api/contact")
            .toObservableResponse<ContactDataResultBean>()
            .handleNetworkErrors({
                // Only success is posted here; setContactIntoResult lets callers post other
                // states.
                _contactIntoResult.value = ResultState.Success(it)

            }){

            }
            .subscribe()
        mDispose.add(disposable)
    }

    fun getHttpUserInfo() {
       var disposable: Disposable = RxHttp.get("/api/user/my")
            .toObservableResponse<UserInfoResultBean>()
            .handleNetworkErrors({
                // Saves the profile locally and updates the switch-user record; _userInfo only
                // changes when setUserInfo() is called afterwards.
                setUserInfo(it.toJson())
                SwitchUserManager.updateUserInfo(it)
            }){

            }
            .subscribe()
       mDispose.add(disposable)
    }

    /**
     * Starts with Config(""), so observers get a value before the request returns.
     */
    private val _config = MutableLiveData<Config>(Config(""))
    val config: LiveData<Config> get() = _config

    // Separate JVM name so it does not clash with the getter of `config`
    @JvmName("getConfig_2")
    fun getConfig() {
          // Setting value needs the main thread, hence observeOn; on error the empty callback
          // leaves config unchanged.
          var disposable: Disposable = RxHttp["/client/pf/common/config"]
                    .toObservableResponse(Config::class.java)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                            _config.value = it

                        }, {

                        })
          mDispose.add(disposable)
    }
}
