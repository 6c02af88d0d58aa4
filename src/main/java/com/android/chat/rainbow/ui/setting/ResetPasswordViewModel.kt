/*
 * Backs a password-reset form whose fields live in private MutableLiveData and are exposed
 * read-only. The text setters enforce maximum lengths, so the stored values never exceed them.
 * updatePassword validates the stored values and then posts JSON to /api/user/updatePass with the
 * current user's loginName, the new password and the security answer; success sets updateSuccess.
 * getUserQuestion loads the user's security question into question. Errors from either request are
 * only shown as toasts, and both subscriptions are kept in mDispose.
 */
package com.android.chat.rainbow.ui.setting

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.ext.getUserInfo
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.android.chat.rainbow.net.response.ResultState
import com.hjq.toast.Toaster
import rxhttp.wrapper.param.RxHttp

class ResetPasswordViewModel : BaseViewModel() {
    private val _password = MutableLiveData("")
    val password: LiveData<String> get() = _password

    fun setPassword(value: String) {
        // Input longer than 16 characters is dropped and the previous value stays, so a
        // 17-character paste leaves the field unchanged while exactly 16 characters is accepted.
        if (value.length > 16) return
        _password.value = value
    }

    private val _isShowPassword = MutableLiveData(false)
    val isShowPassword: LiveData<Boolean> get() = _isShowPassword

    fun setShowPassword(value: Boolean) {
        _isShowPassword.value = value
    }

    private val _confirmPassword = MutableLiveData("")
    val confirmPassword: LiveData<String> get() = _confirmPassword

    fun setConfirmPassword(value: String) {
        if (value.length > 16) return
        _confirmPassword.value = value
    }

    private val _isShowConfirmPassword = MutableLiveData(false)
    val isShowConfirmPassword: LiveData<Boolean> get() = _isShowConfirmPassword

    fun setShowConfirmPassword(value: Boolean) {
        _isShowConfirmPassword.value = value
    }

    private val _secondPassword = MutableLiveData("")
    val secondPassword: LiveData<String> get() = _secondPassword

    fun setSecondPassword(value: String) {
        // The security answer is capped at 6 characters. A 7-character value is ignored.
        if (value.length > 6) return
        _secondPassword.value = value
    }

    private val _isShowSecondPassword = MutableLiveData(false)
    val isShowSecondPassword: LiveData<Boolean> get() = _isShowSecondPassword

    fun setShowSecondPassword(value: Boolean) {
        _isShowSecondPassword.value = value
    }

    private val _updateSuccess = MutableLiveData<ResultState<String>>()
    val updateSuccess: LiveData<ResultState<String>> get() = _updateSuccess

    /**
     * The checks run in a fixed order: answer, password, confirmation, then equality. The first
     * failing check shows its toast and returns before any request is built, so only one message
     * appears per call.
     */
    fun updatePassword() {
        if (secondPassword.value.isNullOrEmpty()) {
            Toaster.show("请输入密保答案")
            return
        }
        if (password.value.isNullOrEmpty()) {
            Toaster.show("请输入密码")
            return
        }
        if (confirmPassword.value.isNullOrEmpty()) {
            Toaster.show("请确认密码")
            return
        }
        // This is reached only when both values are non-empty. It compares the two strings by
        // content, so "abc" against "abd" stops here.
        if (password.value != confirmPassword.value) {
            Toaster.show("两次密码输入不一致")
            return
        }
        val subscribe = RxHttp.postJson("/api/user/updatePass")
            .add("loginName", getUserInfo()?.loginName)
            .add("password", _password.value)
            .add("securityAnswer", _secondPassword.value)
            .toObservableResponse<String>()
            .handleNetworkErrors(
                onSuccess = {
                    _updateSuccess.value = ResultState.Success("")
                },
                onError = { error ->
                    Toaster.show(error.message)
                }
            )
            .subscribe()
        mDispose.add(subscribe)
    }

    private val _question = MutableLiveData("")
    val question: LiveData<String> get() = _question

    fun setQuestion(value: String) {
        _question.value = value
    }

    /**
     * On success, the response body is stored as text via toString. On error, question keeps its
     * previous value, initially empty.
     */
    fun getUserQuestion(){
        val subscribe = RxHttp.postForm("/api/user/login/securityQuestion/user")
            .add("loginName", getUserInfo()?.loginName)
            .toObservableResponse<String>()
            .handleNetworkErrors(
                onSuccess = {
                    _question.value = it.toString()
                },
                onError = { error ->
                    Toaster.show(error.message)
                }
            )
            .subscribe()
        mDispose.add(subscribe)
    }
}
