/*
 * Holds the new and confirmation pay-password text plus two visibility flags as LiveData, and
 * submits the password. setPayPassword validates both inputs locally, posts the password, and on
 * success chains getUserInfoRequest, which passes the refreshed user info to setUserInfo and only
 * then publishes success on setPassPasswordStatus. Errors from either request appear as toasts,
 * and both subscriptions are added to mDispose.
 */
package com.android.chat.rainbow.ui.setting.password

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.bean.UserInfoResultBean
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.android.chat.rainbow.ext.setUserInfo
import com.android.chat.rainbow.ext.toJson
import com.android.chat.rainbow.net.response.ResultState
import com.hjq.toast.Toaster

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import kotlin.reflect.javaType
import kotlin.reflect.typeOf

import rxhttp.wrapper.param.RxHttp

class SetPayPasswordViewModel : BaseViewModel() {

    /***
     * 设置或修改支付密码
     */
    //新支付密码
    private val _password = MutableLiveData("")
    val password: LiveData<String> get() = _password
    fun setPassword(valued: String) {
        // Input longer than six characters is dropped and the previous value stays, so the field
        // never exceeds six.
        if (valued.length > 6) return
        _password.value = valued
    }

    //确认支付密码
    private val _confirmPassword = MutableLiveData("")
    val confirmPassword: LiveData<String> get() = _confirmPassword
    fun setConfirmPassword(valued: String) {
        // Same six-character cap as the new password.
        if (valued.length > 6) return
        _confirmPassword.value = valued
    }

    //是否显示第一个支付密码
    private val _isShowPayPassword = MutableLiveData(false)
    val isShowPayPassword: LiveData<Boolean> get() = _isShowPayPassword
    fun setShowPayPassword(value: Boolean) {
        _isShowPayPassword.value = value
    }

    //是否显示确认支付密码
    private val _isShowSecondPayPassword = MutableLiveData(false)
    val isShowSecondPassword: LiveData<Boolean> get() = _isShowSecondPayPassword
    fun setShowSecondPayPassword(value: Boolean) {
        _isShowSecondPayPassword.value = value
    }

    // 提交设置支付密码
    fun setPayPassword() {
        // Checks run in the order empty password, empty confirmation, mismatch; each failure shows
        // a toast and returns before any request.
        if (password.value.isNullOrEmpty()) {
            Toaster.show("请输入支付密码")
            return
        }
        if (confirmPassword.value.isNullOrEmpty()) {
            Toaster.show("请输入确认支付密码")
            return
        }
        if (password.value != confirmPassword.value) {
            Toaster.show("两次支付密码输入不一致")
            return
        }
        mDispose.add(
            RxHttp.postForm("/api/wallet/setPayPassword")
                .add("password", password.value)
                .toObservableResponse<String>(String::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .handleNetworkErrors({
                    // Success here triggers a user-info refresh rather than reporting completion
                    // directly.
                    getUserInfoRequest()
                }) {
                    Toaster.show(it.message)
                }.subscribe()
        )
    }

    /**
     * Set only to Success, and only after the user-info refresh succeeds; errors are shown as
     * toasts instead.
     */
    private val _setPassPasswordStatus: MutableLiveData<ResultState<String>> = MutableLiveData()
    val setPassPasswordStatus: LiveData<ResultState<String>> get() = _setPassPasswordStatus

    @OptIn(ExperimentalStdlibApi::class)
    private fun getUserInfoRequest() {
        mDispose.add(
            RxHttp.get("/api/user/my")
                .toObservableResponse<UserInfoResultBean>(typeOf<UserInfoResultBean>().javaType)
                .handleNetworkErrors({
                    // setUserInfo receives the JSON form of the response before the status
                    // changes, so observers act only after it runs.
                    setUserInfo(it.toJson())
                    _setPassPasswordStatus.value = ResultState.Success("")
                }) {
                    Toaster.show(it.message)
                }
                .subscribe()
        )
    }
}
