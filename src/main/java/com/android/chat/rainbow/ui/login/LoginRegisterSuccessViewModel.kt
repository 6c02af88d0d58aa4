/*
 * Fetches the signed-in user's profile and then the IM token, and stores both. getUserInfo is the
 * entry point. getIMToken runs only from its success callback, so the token is never requested if
 * the profile call fails. Either failure shows a toast and ends the chain without touching
 * refreshTokenStatus. Callers can also set that status themselves through setRefreshTokenStatus.
 */
package com.android.chat.rainbow.ui.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.bean.UserInfoResultBean
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.android.chat.rainbow.ext.setUserInfo
import com.android.chat.rainbow.ext.setUserSig
import com.android.chat.rainbow.ext.toJson
import com.android.chat.rainbow.net.response.ResultState
import com.hjq.toast.Toaster
import kotlin.reflect.jvm.javaType
import kotlin.reflect.typeOf
import rxhttp.wrapper.param.RxHttp

/**
 * 注册成功后获取用户信息和imToken
 */
class LoginRegisterSuccessViewModel : BaseViewModel() {

    /**
     * This class only ever writes Success here; any other state comes from setRefreshTokenStatus.
     */
    private val _refreshTokenStatus = MutableLiveData<ResultState<String>>()
    val refreshTokenStatus: LiveData<ResultState<String>>
        get() = _refreshTokenStatus
    fun setRefreshTokenStatus(value: ResultState<String>) {
        _refreshTokenStatus.value = value
    }
    fun getUserInfo() {
        // The profile is stored as JSON through setUserInfo before the token is requested, so it
        // is saved by the time the token status changes.
        mDispose.add(handleNetworkErrors(
            RxHttp.get("/api/user/my")
                .toObservableResponse<UserInfoResultBean>(typeOf<UserInfoResultBean>().javaType),
            onSuccess = {
                val userInfo = it.toJson()
                setUserInfo(userInfo)
                getIMToken()
            },
            onError = {
                Toaster.show(it.message)
            }
        ).subscribe())
    }


    //获取云通信的需要的token
    private fun getIMToken() {
        // Success publishes the token string on refreshTokenStatus and also stores it with
        // setUserSig.
        mDispose.add(handleNetworkErrors(
            RxHttp.get("/api/user/refresh/token")
                .toObservableResponse<String>(typeOf<String>().javaType),
            onSuccess = {
                _refreshTokenStatus.value = ResultState.Success(it)
                setUserSig(it)
            },
            onError = {
                Toaster.show(it.message)
            }
        ).subscribe())
    }
}
