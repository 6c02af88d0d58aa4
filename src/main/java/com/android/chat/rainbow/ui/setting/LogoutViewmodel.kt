/*
 * Holds the state of a screen with a check flag, a dialog-visibility flag and a cancel request to
 * /api/user/cancel. The two flags start false and change only through their setters. logout posts
 * a form carrying a fixed code and the given security answer. On success, logoutStatus receives
 * ResultState.Success with an empty string. On error, only a toast with the error message is shown
 * and logoutStatus keeps its previous value.
 */
package com.android.chat.rainbow.ui.setting

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.android.chat.rainbow.net.response.ResultState
import com.hjq.toast.Toaster
import rxhttp.wrapper.param.RxHttp

class LogoutViewmodel : BaseViewModel() {
    private val _isCheck = MutableLiveData(false)
    val isCheck: LiveData<Boolean> get() = _isCheck

    fun setCheck(boolean: Boolean) {
        _isCheck.value = boolean
    }

    private val _isShowLogoutDialog = MutableLiveData(false)
    val isShowLogoutDialog: LiveData<Boolean> get() = _isShowLogoutDialog

    fun setShowLogoutDialog(boolean: Boolean) {
        _isShowLogoutDialog.value = boolean
    }

    private val _logoutStatus = MutableLiveData<ResultState<String>>()
    val logoutStatus: LiveData<ResultState<String>> get() = _logoutStatus

    /**
     * secPassword is sent under the form field securityAnswer, not as a password field.
     */
    fun logout(secPassword: String) {
        val subscribe = RxHttp.postForm("/api/user/cancel")
            .add("code", "apply-cancel")
            .add("securityAnswer", secPassword)
            .toObservableResponse<String>()
            .handleNetworkErrors(
                onSuccess = {
                    _logoutStatus.value = ResultState.Success("")
                },
                onError = { error ->
                    Toaster.show(error.message)
                }
            )
            .subscribe()
        // Keeps the request's subscription in mDispose from BaseViewModel rather than discarding
        // the handle.
        mDispose.add(subscribe)
    }
}
